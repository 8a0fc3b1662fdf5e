/*
 * Gives J2ME-style drawing on top of one SpriteBatch. begin applies the viewport, loads its
 * projection, resets the tint and opens the batch; every draw call must come between begin and
 * end. Two colours are kept apart: tint colours images, and fill is used only by fillRect, which
 * swaps it in and back out. The static anchorX and anchorY helpers are shared with the drawing
 * code that places text.
 */
package javax.microedition.lcdui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.FitViewport;

import framework.Global;

/**
 * J2ME-like drawing on a SpriteBatch: a y-down camera on the virtual screen (Global.scrWidth x scrHeight),
 * fitted to the window.
 */
public class Graphics {
	/**
	 * Anchors are bit flags. HCENTER takes precedence over RIGHT, and VCENTER over BOTTOM. Any
	 * other value, including LEFT, TOP or 0, leaves the coordinate as given.
	 */
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32;
	/** Names of the regular, bold and italic fonts; nothing draws text with a font here. */
	public static String[] fontNames;

	public final SpriteBatch batch = new SpriteBatch();
	public final FitViewport viewport;
	private final Texture white;
	private final Color tint = new Color(Color.WHITE);
	private final Color fill = new Color();
	private final Color color = new Color();
	/**
	 * Scratch space for drawSprite: four vertices of five floats each (x, y, packed colour, u, v).
	 */
	private final float[] vertices = new float[20];

	public Graphics() {
		OrthographicCamera camera = new OrthographicCamera();
		// Passing true puts the origin at the top-left with y growing downward, as J2ME expects.
		camera.setToOrtho(true, Global.scrWidth, Global.scrHeight);
		viewport = new FitViewport(Global.scrWidth, Global.scrHeight, camera);
		// Passing true centres the camera on the virtual screen, so (0, 0) maps to the top-left of
		// the fitted area rather than the middle.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		// A 1x1 white texture that fillRect stretches and colours, so rectangles need no extra
		// shader or texture.
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		white = new Texture(pixmap);
		pixmap.dispose();
	}

	public static void setFontName(String name, String boldName, String italicName) {
		fontNames = new String[] {name, boldName, italicName};
	}

	/** Window pixels to the virtual screen. */
	public Vector2 toVirtual(int x, int y) {
		// unproject takes the viewport's scale and letterbox bars into account, so a tap on a bar
		// maps to a point outside 0..scrWidth or 0..scrHeight.
		return viewport.unproject(new Vector2(x, y));
	}

	public void begin() {
		viewport.apply();
		batch.setProjectionMatrix(viewport.getCamera().combined);
		// Resetting the tint to opaque white here means an alpha or colour set during one frame
		// does not carry over into the next.
		setColor(1, 1, 1, 1);
		batch.begin();
	}

	public void end() {
		batch.end();
	}

	/** The colour fillRect fills with. */
	public void setColor2D(int argb) {
		Color.argb8888ToColor(fill, argb);
	}

	/** The tint of the images drawn next. */
	public void setColor(float r, float g, float b, float a) {
		tint.set(r, g, b, a);
		batch.setColor(tint);
	}

	public void setAlpha(float a) {
		setColor(tint.r, tint.g, tint.b, a);
	}

	public void fillRect(float x, float y, float w, float h) {
		// The batch colour is switched to fill only for this one draw, then restored to tint, so
		// later images keep their tint.
		batch.setColor(fill);
		batch.draw(white, x, y, w, h);
		batch.setColor(tint);
	}

	/** x moved so that a box of width w stands at x as the anchor says. */
	public static float anchorX(float x, float w, int anchor) {
		// Example: x = 100 and w = 28 give 86 with HCENTER, 72 with RIGHT, and 100 otherwise.
		return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
	}

	public static float anchorY(float y, float h, int anchor) {
		// Example: y = 50 and h = 20 give 40 with VCENTER and 30 with BOTTOM.
		return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & BOTTOM) != 0 ? y - h : y;
	}

	public void drawImage(Image img, float x, float y, int anchor) {
		draw(img, anchorX(x, img.width, anchor), anchorY(y, img.height, anchor), 0, 0, 1, 1, 0);
	}

	/**
	 * Draws img with its top-left at (x + dx, y + dy), scaled by sx, sy and turned by deg degrees
	 * (counter-clockwise on the screen) about (x, y).
	 */
	public void draw(Image img, float x, float y, float dx, float dy, float sx, float sy, float deg) {
		TextureRegion r = img.region;
		// The origin (-dx, -dy) is relative to the drawn corner (x + dx, y + dy), so scaling and
		// rotation pivot on (x, y). The angle is negated because the y-down camera reverses the
		// sense of rotation. flipY is true so the texture is not shown upside down under that
		// camera.
		batch.draw(r.getTexture(), x + dx, y + dy, -dx, -dy, img.width, img.height, sx, sy, -deg,
				r.getRegionX(), r.getRegionY(), img.width, img.height, false, true);
	}

	/** Draws a libgdx Sprite placed y-up on the virtual screen, with the current tint. */
	public void drawSprite(Sprite sprite) {
		float[] v = sprite.getVertices();
		// The sprite's own colour is multiplied by the current tint and packed once, then used for
		// all four vertices.
		float packed = color.set(sprite.getColor()).mul(tint).toFloatBits();
		for (int i = 0; i < 20; i += 5) {
			vertices[i] = v[i];
			// Sprites are placed y-up, so y is mirrored across the virtual height to land on this
			// y-down screen. Position and texture coordinates are otherwise copied unchanged.
			vertices[i + 1] = Global.scrHeight - v[i + 1];
			vertices[i + 2] = packed;
			vertices[i + 3] = v[i + 3];
			vertices[i + 4] = v[i + 4];
		}
		batch.draw(sprite.getTexture(), vertices, 0, 20);
	}
}
