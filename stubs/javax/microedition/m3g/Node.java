/*
 * Stand-in for the M3G API (JSR-184), which no package serves: a plain version of the members the
 * game calls. Nothing is drawn.
 */
package javax.microedition.m3g;

public abstract class Node extends Object3D {
	private float[] orientation = { 0, 0, 0, 1 };

	public void setRenderingEnable(boolean enable) {
		// Nothing is drawn, so there is nothing to hide.
	}

	public void setOrientation(float angle, float ax, float ay, float az) {
		orientation = new float[] { angle, ax, ay, az };
	}

	public void getOrientation(float[] angleAxis) {
		System.arraycopy(orientation, 0, angleAxis, 0, 4);
	}
}
