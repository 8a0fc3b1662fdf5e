/*
 * Steps through an AnimationGroup action's frame and tick pairs and draws the current frame. The
 * caller drives time by calling playAction once per tick, and paint to show the result.
 */
package framework.animation.normal;

import com.badlogic.gdx.graphics.Texture.TextureFilter;

import framework.Global;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Plays the actions of a sprite (NAME.spr) one tick per playAction(). */
public class Playerr {
	public AnimationGroup ag;
	/** True until setAction, and again once the action's loops are used up. */
	public boolean isEnd = true;
	private int action;
	private int loops;
	private int startLoops;
	private int index;
	private int tick;
	private float scaleX = 1;
	private float scaleY = 1;
	private float rotate;
	private Object userData;

	public Playerr(String path) {
		ag = new AnimationGroup(path);
	}

	/** The two flags of the maker's loader are of no use here: images are always shared and kept. */
	public Playerr(String path, boolean flag1, boolean flag2) {
		this(path);
	}

	public Frame getFrame(int id) {
		return ag.frame(id);
	}

	/** Starts action; loops -1 plays it for ever. */
	public void setAction(int action, int loops) {
		this.action = action;
		// startLoops keeps the count so that reset can replay with it.
		this.loops = startLoops = loops;
		index = 0;
		tick = 0;
		isEnd = false;
	}

	public void reset() {
		setAction(action, startLoops);
	}

	public boolean isEnd() {
		return isEnd;
	}

	/** One tick: the next frame when this one's ticks are over; after the last loop it stays on the last frame. */
	public void playAction() {
		int[] seq = ag.action(action);
		// With an empty action nothing is waited for, and the loop bookkeeping runs on every call.
		if (isEnd || seq.length > 0 && ++tick < seq[index * 2 + 1]) {
			return;
		}
		tick = 0;
		// For "a 0 0 3 1 5" with loops 1: frame 0 shows until the third call, frame 1 for five
		// calls more, then isEnd is set on frame 1. Ticks of 0 or 1 advance on every call.
		if (index * 2 + 2 < seq.length) {
			index++;
		} else if (loops < 0 || --loops > 0) {
			index = 0;
		} else {
			isEnd = true;
		}
	}

	public void paint(Graphics g) {
		paint(g, Global.scrWidth / 2, Global.scrHeight / 2);
	}

	/** Draws the action's current frame with its origin at x, y, with this player's scale and rotation. */
	public void paint(Graphics g, float x, float y) {
		int[] seq = ag.action(action);
		if (seq.length > 0) {
			// The frame of the current pair; an id the file lacks draws nothing.
			ag.frame(seq[index * 2]).paint(g, x, y, scaleX, scaleY, rotate);
		}
	}

	public void setScale(float x, float y) {
		scaleX = x;
		scaleY = y;
	}

	/** Degrees, counter-clockwise on the screen. */
	public void setRotate(float deg) {
		rotate = deg;
	}

	public void setFilter(TextureFilter min, TextureFilter mag) {
		for (Image image : ag.images) {
			image.region.getTexture().setFilter(min, mag);
		}
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
}
