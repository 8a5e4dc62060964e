/*
 * Stand-in for the M3G API (JSR-184), which no package serves: a plain version of the members the
 * game calls. Nothing is drawn.
 */
package javax.microedition.m3g;

/**
 * Keeps the rules of the real target binding (one target at a time, rendering only into a bound
 * one) but draws nothing.
 */
public class Graphics3D {
	private static Graphics3D instance;
	private Object target;

	public static Graphics3D getInstance() {
		if (instance == null) {
			instance = new Graphics3D();
		}
		return instance;
	}

	public void bindTarget(Object target) {
		if (this.target != null) {
			throw new IllegalStateException("a target is already bound");
		}
		this.target = target;
	}

	public void releaseTarget() {
		target = null;
	}

	public void setViewport(int x, int y, int width, int height) {
	}

	public void setCamera(Camera camera, Transform transform) {
	}

	public void clear(Background background) {
		checkTarget();
	}

	public void render(Node node, Transform transform) {
		checkTarget();
	}

	private void checkTarget() {
		if (target == null) {
			throw new IllegalStateException("no target bound");
		}
	}
}
