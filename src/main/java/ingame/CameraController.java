package ingame;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

/**
 * The camera as a GameObject: each move of its matrix makes it the camera of the Graphics3D it
 * was given, at its new place.
 */
public class CameraController extends GameObject {
	private Graphics3D graphics3d;
	private Camera camera;
	private Transform transform = new Transform();

	public CameraController(Graphics3D graphics3d) {
		super(new Camera());
		this.graphics3d = graphics3d;
		camera = (Camera) getRenderingNode();
	}

	public void setCameraView(float fov, float aspect, float near, float far) {
		camera.setPerspective(fov, aspect, near, far);
	}

	public void translate(float x, float y, float z) {
		super.translate(x, y, z);
		apply();
	}

	public void postRotate(float angle, float x, float y, float z) {
		super.postRotate(angle, x, y, z);
		apply();
	}

	public void setTrans(float tx, float ty, float tz) {
		super.setTrans(tx, ty, tz);
		apply();
	}

	private void apply() {
		transform.set(get());
		graphics3d.setCamera(camera, transform);
	}
}
