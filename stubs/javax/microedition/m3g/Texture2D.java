/*
 * Stand-in for the M3G API (JSR-184), which no package serves: a plain version of the members the
 * game calls. Nothing is drawn.
 */
package javax.microedition.m3g;

/** Its image is its one reference. */
public class Texture2D extends Object3D {

	public void setImage(Image2D image) {
		references.removeAllElements();
		references.addElement(image);
	}
}
