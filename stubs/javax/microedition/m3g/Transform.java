/*
 * Stand-in for the M3G API (JSR-184), which no package serves: a plain version of the members the
 * game calls. Nothing is drawn.
 */
package javax.microedition.m3g;

/**
 * A 4x4 matrix, row-major: translation in elements 3, 7 and 11. The post operations multiply the
 * matrix by the new one on the right.
 */
public class Transform {
	private float[] m = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

	public void set(float[] matrix) {
		System.arraycopy(matrix, 0, m, 0, 16);
	}

	public void get(float[] matrix) {
		System.arraycopy(m, 0, matrix, 0, 16);
	}

	public void postScale(float sx, float sy, float sz) {
		postMultiply(new float[] { sx, 0, 0, 0, 0, sy, 0, 0, 0, 0, sz, 0, 0, 0, 0, 1 });
	}

	public void postTranslate(float tx, float ty, float tz) {
		postMultiply(new float[] { 1, 0, 0, tx, 0, 1, 0, ty, 0, 0, 1, tz, 0, 0, 0, 1 });
	}

	/**
	 * Rotates by angle degrees, counter-clockwise about the axis (ax, ay, az).
	 */
	public void postRotate(float angle, float ax, float ay, float az) {
		float length = (float) Math.sqrt(ax * ax + ay * ay + az * az);
		if (angle == 0 || length == 0) {
			return;
		}
		float x = ax / length, y = ay / length, z = az / length;
		float c = (float) Math.cos(Math.toRadians(angle));
		float s = (float) Math.sin(Math.toRadians(angle));
		float t = 1 - c;
		postMultiply(new float[] {
				t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
				t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
				t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
				0, 0, 0, 1 });
	}

	private void postMultiply(float[] b) {
		float[] r = new float[16];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				for (int k = 0; k < 4; k++) {
					r[row * 4 + col] += m[row * 4 + k] * b[k * 4 + col];
				}
			}
		}
		m = r;
	}
}
