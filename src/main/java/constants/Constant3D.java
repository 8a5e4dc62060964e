package constants;

/**
 * Camera settings: the aspect ratio is SCREEN_WIDTH / SCREEN_HEIGHT_ASPECT.
 */
public class Constant3D {
	public static final int SCREEN_WIDTH = 240;
	public static final int SCREEN_HEIGHT_ASPECT = 320;
	public static final int CAMERA_FAR_CLIPPING_PLANE = 1000;
}
