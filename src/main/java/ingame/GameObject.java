/*
 * Wraps an M3G node with its own 4x4 row-major transform, held as a float array, plus a small
 * state byte. Movement methods either edit translation entries 3, 7 and 11 directly, or load the
 * array into one static Transform, apply a post-multiplied scale, rotation or translation, and
 * copy the result back. renderNode loads the same scratch Transform from the array before drawing,
 * so nothing lasting is kept in it between calls.
 */
package ingame;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;

public class GameObject {
	/**
	 * Every instance shares this as scratch space; setTransform replaces it for all of them.
	 */
	private static Transform sharedTransform = new Transform();
	private float[] matrix = new float[16];
	private Node node = null;
	/**
	 * Stays 0 until notifyVisible(true) moves it to 1; 2 is set only through setState.
	 */
	private byte state = 0;

	public GameObject(Node node) {
		this.node = node;
		state = 0;
		// Starts as the identity: a diagonal of 1 and no translation.
		matrix[0] = matrix[5] = matrix[10] = matrix[15] = 1f;
	}

	public GameObject() {
		this.state = 0;
		matrix[0] = matrix[5] = matrix[10] = matrix[15] = 1f;
	}

	public void set(float[] arr) {
		// Keeps the caller's array itself, so later edits through either reference affect both.
		matrix = arr;
	}

	public void setTransform(Transform t) {
		sharedTransform = t;
	}

	public boolean isIdle() {
		return state == 0;
	}

	public boolean isActive() {
		return state == 1;
	}

	public boolean isDestroyed() {
		return state == 2;
	}

	public void notifyVisible(boolean b) {
		if (b && isIdle()) {
			state = 1;
		}
	}

	public Node getRenderingNode() {
		return node;
	}

	public void setRenderingNode(Node node) {
		if (node != null) {
			// Resets rotation and scale but keeps the position.
			setIdentity();
			this.node = node;
		}
	}

	public void setRenderingEnable(boolean enable) {
		this.node.setRenderingEnable(enable);
	}

	public void setState(byte state) {
		this.state = state;
	}

	public byte getState() {
		return state;
	}

	public void renderNode(Graphics3D g3d) {
		// Any exception from render is swallowed, so a failed draw just skips this object.
		try {
			sharedTransform.set(matrix);
			g3d.render(node, sharedTransform);
		} catch (Exception ex) {
		}
	}

	public void resetAnim() {
		node.animate(0);
	}

	public void postScale(float sx, float sy, float sz) {
		sharedTransform.set(matrix);
		sharedTransform.postScale(sx, sy, sz);
		sharedTransform.get(matrix);
	}

	public void setScale(float sx, float sy, float sz) {
		// Overwrites the diagonal instead of multiplying, so any rotation stored in those entries
		// is replaced.
		matrix[0] = sx;
		matrix[5] = sy;
		matrix[10] = sz;
	}

	public void postRotate(float angle, float x, float y, float z) {
		sharedTransform.set(matrix);
		sharedTransform.postRotate(angle, x, y, z);
		sharedTransform.get(matrix);
	}

	public void postTranslate(float x, float y, float z) {
		sharedTransform.set(matrix);
		sharedTransform.postTranslate(x, y, z);
		sharedTransform.get(matrix);
	}

	public void setTrans(float tx, float ty, float tz) {
		matrix[3] = tx;
		matrix[7] = ty;
		matrix[11] = tz;
	}

	public final void setOrientation(float angle, float axisX, float axisY, float axisZ) {
		node.setOrientation(angle, axisX, axisY, axisZ);
	}

	public final float[] getOrientation() {
		float[] arr = new float[4];
		node.getOrientation(arr);
		return arr;
	}

	public void translate(float x, float y, float z) {
		// Adds along world axes, unlike postTranslate, which moves along the object's own rotated
		// axes.
		matrix[3] = matrix[3] + x;
		matrix[7] = matrix[7] + y;
		matrix[11] = matrix[11] + z;
	}

	public float getX() {
		return matrix[3];
	}

	public float getY() {
		return matrix[7];
	}

	public float getZ() {
		return matrix[11];
	}
	
	public float[] getLocation(){
		float[] loc=new float[3];
		loc[0]=matrix[3];
		loc[1]=matrix[7];
		loc[2]=matrix[11];
		return loc;
	}

	public void setParam(int p, float val) {
		matrix[p] = val;
	}

	public float getParam(int p) {
		return matrix[p];
	}

	public void setIdentity() {
		matrix[0] = matrix[5] = matrix[10] = 1f;
		// The bottom row and the translation column keep their values.
		matrix[1] = matrix[2] = matrix[4] = matrix[6] = matrix[8] = matrix[9] = 0;
	}

	public final void translateForward(float value) {
		// Moves against the local z axis projected onto the x-z plane (entries 2 and 10); y does
		// not change. From the identity, a value of 5 lowers z by 5.
		matrix[3] -= matrix[2] * value;
		matrix[11] -= matrix[10] * value;
	}

	public final void scootForward(float value) {
		matrix[3] -= matrix[2] * value;
		matrix[11] -= matrix[10] * value;
	}

	public final void translateBack(float value) {
		matrix[3] += matrix[2] * value;
		matrix[11] += matrix[10] * value;
	}

	public final void translateLeft(float value) {
		// Uses the local x axis in the x-z plane, entries 0 and 8.
		matrix[3] -= matrix[0] * value;
		matrix[11] -= matrix[8] * value;
	}

	public final void translateRight(float value) {
		matrix[3] += matrix[0] * value;
		matrix[11] += matrix[8] * value;
	}

	public final void translateUp(float value) {
		matrix[7] += value;
	}

	public final void translateDown(float value) {
		matrix[7] -= value;
	}

	public final void rotateLeft() {
		sharedTransform.set(matrix);
		// Turns 2 degrees about +y; rotateRight turns about -y.
		sharedTransform.postRotate(2, 0, 1, 0);
		sharedTransform.get(matrix);
	}

	public final void rotateRight() {
		sharedTransform.set(matrix);
		sharedTransform.postRotate(2, 0, -1, 0);
		sharedTransform.get(matrix);
	}

	public void displayMatrix() {
		sharedTransform.set(matrix);
		// Prints only the first three rows.
		for (int i = 0; i < 12; i++) {
			System.out.println("Values:  " + matrix[i]);
		}
	}

	/**
	 * @return the matrix
	 */
	public float[] get() {
		// Returns the live array, not a copy.
		return matrix;
	}

}
