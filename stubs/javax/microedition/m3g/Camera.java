/*
 * Stand-in for the M3G API (JSR-184), which no package serves: a plain version of the members the
 * game calls. Nothing is drawn.
 */
package javax.microedition.m3g;

public class Camera extends Node {

	public void setPerspective(float fovy, float aspectRatio, float near, float far) {
		// Nothing is drawn, so no projection is kept.
	}
}
