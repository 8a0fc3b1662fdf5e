/*
 * Mutable static settings a game sets at start; Frame and Playerr read scrWidth and scrHeight to
 * centre their drawing.
 */
package framework;

/** Screen size and resource roots of the game. */
public class Global {
	public static int scrWidth = 800;
	public static int scrHeight = 480;
	public static boolean needBoldFont;
	public static boolean needItalicFont;

	/** Resources are read from SUFFIX + "sprite/", "physics/" and "sound/". */
	public static void setRootSuffix(String suffix) {
		// The suffix is prepended as is, so "hd/" gives "hd/sprite/", and "hd" would give
		// "hdsprite/".
		Sys.spriteRoot = suffix + "sprite/";
		Sys.physicsRoot = suffix + "physics/";
		Sys.soundRoot = suffix + "sound/";
	}

	/** The virtual screen the game draws on; the window shows it scaled to fit. */
	public static void setScreenResolution(int width, int height) {
		scrWidth = width;
		scrHeight = height;
	}
}
