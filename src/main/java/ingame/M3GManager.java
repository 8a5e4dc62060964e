/*
 * Holds the M3G objects shared for drawing a 3D scene and loads models and textures into nodes.
 * The constructor takes the Graphics3D singleton, builds the camera controller, and makes a
 * Background with colour clearing off, so 2D drawing under the 3D view survives a clear. to_Load
 * takes one child out of a loaded World, and changeTexture swaps the image of a texture found by
 * user ID in that node.
 */
package ingame;

import constants.Constant3D;

import java.io.IOException;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.World;

public class M3GManager {

	public Graphics3D graphics3d;

	public Background background;

	public CameraController camera;

	public M3GManager() {
		graphics3d = Graphics3D.getInstance();
		camera = new CameraController(graphics3d);

		background = new Background();
		background.setColorClearEnable(false);
	}

	public void loadCamera() {

		float aspect = (float) Constant3D.SCREEN_WIDTH / Constant3D.SCREEN_HEIGHT_ASPECT;
		camera.setCameraView(100f, aspect, 1, Constant3D.CAMERA_FAR_CLIPPING_PLANE);

		// The camera is raised 12 units and rotated by -2 about x.
		camera.translate(0, 12f, 0);

		camera.postRotate(-2, 1, 0, 0);
	}

	public void unload() {
		camera = null;
		graphics3d = null;
		background = null;
	}

	public Node to_Load(String filepath, int i) {
		Object3D[] loaded = null;
		try {
			loaded = Loader.load(filepath);
		} catch (Exception ex) {
		}
		Node node = null;
		// Returns null if loading failed or produced nothing. The first loaded object must be a
		// World; child i is detached from it so the node comes back without a parent.
		if (loaded != null && 0 < loaded.length) {
			node = ((World) loaded[0]).getChild(i);
			((World) loaded[0]).removeChild(node);

		}
		return node;
	}

	public void changeTexture(String imgName, int textureId, int appearanceId, Node node) {

		Image2D textureImage = null;

		try {
			// Only the first loaded object is used, cast to Image2D.
			textureImage = (Image2D) Loader.load(imgName)[0];
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// The texture and appearance are looked up by user ID in the node's own tree.
		Texture2D texture = (Texture2D) node.find(textureId);
		texture.setImage(textureImage);

		Appearance appearance = (Appearance) node.find(appearanceId);
		// The texture goes into unit 0 of the appearance.
		appearance.setTexture(0, texture);
	}
}
