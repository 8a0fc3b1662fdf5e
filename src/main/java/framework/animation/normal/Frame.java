/*
 * Stores a frame's module placements as flat triples and draws them through the owning
 * AnimationGroup's module images. The paint overloads without coordinates centre the frame on the
 * virtual screen with its own scale and no turn. Collision areas are in frame coordinates and
 * ignore frameScaleX and frameScaleY.
 */
package framework.animation.normal;

import com.badlogic.gdx.utils.IntArray;

import framework.Global;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/** A frame of a sprite: modules placed around its origin, and collision areas relative to it. */
public class Frame {
	public float frameScaleX = 1;
	public float frameScaleY = 1;
	private final AnimationGroup ag;
	/** module, x, y of each module the frame draws */
	final IntArray parts = new IntArray();
	final ArrayList<CollisionArea> areas = new ArrayList<CollisionArea>();

	Frame(AnimationGroup ag) {
		this.ag = ag;
	}

	/** Draws the frame with its origin at x, y, scaled and turned (degrees, counter-clockwise) about it. */
	public void paint(Graphics g, float x, float y, float sx, float sy, float deg) {
		for (int i = 0; i < parts.size; i += 3) {
			// Each module's offset from the origin is passed along with the scale and angle, so
			// the whole frame turns as one.
			g.draw(ag.modules[parts.get(i)], x, y, parts.get(i + 1), parts.get(i + 2), sx, sy, deg);
		}
	}

	public void paint(Graphics g) {
		paintFrame(g);
	}

	public void paintFrame(Graphics g) {
		paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2);
	}

	public void paintFrame(Graphics g, float x, float y) {
		paint(g, x, y, frameScaleX, frameScaleY, 0);
	}

	public CollisionArea getCollisionArea(int i) {
		return areas.get(i);
	}

	public CollisionArea[] getCollisionAreas() {
		// A new array each call, holding the frame's own area objects.
		return areas.toArray(new CollisionArea[areas.size()]);
	}

	/** A copy of area moved by dx, dy. */
	public static CollisionArea reformCollisionArea(CollisionArea area, int dx, int dy) {
		// (4, 6, 10, 10) moved by 100, 50 gives (104, 56, 10, 10); the original is unchanged.
		return new CollisionArea(area.x + dx, area.y + dy, area.width, area.height);
	}

	public static CollisionArea[] reformCollisionAreas(CollisionArea[] areas, int dx, int dy) {
		CollisionArea[] moved = new CollisionArea[areas.length];
		for (int i = 0; i < areas.length; i++) {
			moved[i] = reformCollisionArea(areas[i], dx, dy);
		}
		return moved;
	}
}
