/*
 * An integer rectangle with hit testing and centre helpers, used for frame collision areas.
 */
package framework.animation.normal;

/** A rectangle: x, y is its top-left corner (y down). */
public class CollisionArea {
	public int x;
	public int y;
	public int width;
	public int height;

	public CollisionArea(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean contains(float px, float py) {
		// Right and bottom edges are outside: x 10, width 5 holds 10 to just under 15.
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	public float centerX() {
		return x + width / 2f;
	}

	public float centerY() {
		return y + height / 2f;
	}

	public int bottom() {
		return y + height;
	}
}
