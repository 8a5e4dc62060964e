/*
 * Stand-in for the M3G API (JSR-184), which no package serves: a plain version of the members the
 * game calls. Nothing is drawn.
 */
package javax.microedition.m3g;

public class Image2D extends Object3D {
	public static final int RGBA = 100;
	public Image2D(int format, Object image) {
		// Nothing is drawn, so the pixels are not kept.
	}
}
