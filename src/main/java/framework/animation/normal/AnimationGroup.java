/*
 * Loads a sprite's .spr text once into arrays of modules, frames and actions indexed by id; Frame
 * reads modules from it and Playerr walks its actions. Ids may leave gaps, which stay null and are
 * served as empty.
 */
package framework.animation.normal;

import cat.platform.android.resource.CatFileReader;

import framework.Sys;
import framework.util.Tool;

import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

/**
 * The data of a sprite, read from a .spr text: lines "img FILE", "m ID IMG X Y W H", "f ID" followed by its
 * "p MODULE X Y" and "c X Y W H" lines, and "a ID FRAME TICKS ..."; '#' starts a comment.
 */
public class AnimationGroup {
	public Image[] modules = new Image[0];
	public Frame[] frames = new Frame[0];
	public int[][] actions = new int[0][];
	final ArrayList<Image> images = new ArrayList<Image>();

	public AnimationGroup(String path) {
		Frame frame = null;
		for (String line : CatFileReader.read(path + ".spr").readString().split("\n")) {
			// trim also strips a trailing \r, and a blank line yields one empty token that matches
			// no keyword.
			String[] t = line.replaceFirst("#.*", "").trim().split("\\s+");
			if (t[0].equals("img")) {
				images.add(Tool.getImage(Sys.spriteRoot + t[1]));
				continue;
			}
			int[] n = new int[t.length - 1];
			for (int i = 0; i < n.length; i++) {
				n[i] = Integer.parseInt(t[i + 1]);
			}
			if (t[0].equals("m")) {
				// Grows the array to fit the id, keeping earlier entries.
				modules = Arrays.copyOf(modules, Math.max(modules.length, n[0] + 1));
				// IMG indexes the images in the order of their 'img' lines; transform 0 is none.
				modules[n[0]] = Image.createImage(images.get(n[1]), n[2], n[3], n[4], n[5], 0);
			} else if (t[0].equals("f")) {
				frames = Arrays.copyOf(frames, Math.max(frames.length, n[0] + 1));
				frames[n[0]] = frame = new Frame(this);
			} else if (t[0].equals("p")) {
				// Appends module, x, y to the frame of the latest 'f' line.
				frame.parts.addAll(n);
			} else if (t[0].equals("c")) {
				frame.areas.add(new CollisionArea(n[0], n[1], n[2], n[3]));
			} else if (t[0].equals("a")) {
				actions = Arrays.copyOf(actions, Math.max(actions.length, n[0] + 1));
				// "a 2 0 3 1 5" stores {0, 3, 1, 5}: frame 0 for 3 ticks, then frame 1 for 5.
				actions[n[0]] = Arrays.copyOfRange(n, 1, n.length);
			}
		}
	}

	/** The frame id, or an empty frame where the file defines none. */
	public Frame frame(int id) {
		return id < frames.length && frames[id] != null ? frames[id] : new Frame(this);
	}

	/** FRAME, TICKS pairs of the action id, empty where the file defines none. */
	public int[] action(int id) {
		return id < actions.length && actions[id] != null ? actions[id] : new int[0];
	}
}
