package constants;

/**
 * Counts that size the menus and selection screens; each list of image paths in those screens
 * holds exactly this many entries.
 */
public class CPortingValues {
	public static final int iMaxLabelsOnMenu = 4;
	public static final int iMaxLabelsOnOptionMenu = 3;
	public static final int iTotalModes = 3;
	public static final int iMaxLevels = 6;
}
