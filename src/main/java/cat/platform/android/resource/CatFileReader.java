/*
 * Opens game resources through libgdx's internal file type; it only makes a handle and reads
 * nothing.
 */
package cat.platform.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class CatFileReader {
	/** A resource of the game: an asset on Android, a class path resource on the desktop. */
	public static FileHandle read(String path) {
		return Gdx.files.internal(path);
	}
}
