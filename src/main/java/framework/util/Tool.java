/*
 * Loads resources by path through CatFileReader and formats times. getImage keeps one Texture per
 * path in the static map, so repeated loads share a texture while each call returns its own Image
 * region over it.
 */
package framework.util;

import cat.platform.android.resource.CatFileReader;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.lcdui.Image;

public class Tool {
	/** Textures by resource path, shared by every image of one file; emptied when a new GL context starts. */
	public static final HashMap<String, Texture> textures = new HashMap<String, Texture>();
	private static final Random random = new Random();

	/** A number in [0, n). */
	public static int getRandom(int n) {
		// Random.nextInt throws IllegalArgumentException when n is zero or negative.
		return random.nextInt(n);
	}

	public static Image getImage(String path) {
		Texture texture = textures.get(path);
		if (texture == null) {
			// Only the first request for a path reads the file; later requests reuse the cached
			// texture.
			texture = new Texture(CatFileReader.read(path));
			textures.put(path, texture);
		}
		return new Image(new TextureRegion(texture));
	}

	public static DataInputStream getDataInputStream(String path) {
		return new DataInputStream(CatFileReader.read(path).read());
	}

	/** Minutes ' seconds * as Number draws them: 65000 ms gives "1'05*". */
	public static String mmToTime2(int ms) {
		int s = ms / 1000;
		// The seconds are split into tens and units digits so they are always written as two
		// digits: 9000 ms gives s = 9 and "0'09*".
		return s / 60 + "'" + s % 60 / 10 + s % 60 % 10 + "*";
	}
}
