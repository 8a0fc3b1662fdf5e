/*
 * Mutable folder prefixes that sprite, physics and sound paths are built from.
 */
package framework;

/** Resource folders, set by Global.setRootSuffix. */
public class Sys {
	public static String spriteRoot = "sprite/";
	public static String physicsRoot = "physics/";
	public static String soundRoot = "sound/";
}
