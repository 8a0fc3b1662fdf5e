/*
 * Wraps a TextureRegion and caches its size in pixels, so callers read width and height without
 * going through the region.
 */
package javax.microedition.lcdui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** An image: a rectangle of a texture, drawn upright on the y-down screen. */
public class Image {
	public final TextureRegion region;
	public final int width;
	public final int height;

	public Image(TextureRegion region) {
		this.region = region;
		width = region.getRegionWidth();
		height = region.getRegionHeight();
	}

	/** The w x h rectangle at x, y of img; only the untransformed cut (0) is used. */
	public static Image createImage(Image img, int x, int y, int w, int h, int transform) {
		// The rectangle is measured from the top-left of img's own region, not of the whole
		// texture. The transform argument is never read.
		return new Image(new TextureRegion(img.region, x, y, w, h));
	}

	public int getHeight() {
		return height;
	}
}
