/*
 * Draws text from glyph images cut out of an animation player. The constructor walks the player's
 * modules in order and keeps the first chars.length() whose size is exactly w x h. The i-th kept
 * module becomes the glyph for the i-th character of chars. drawString places the whole string's
 * box by the anchor, then draws each character at a fixed advance of realWidth.
 */
package framework.util;

import framework.animation.normal.Playerr;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws strings with glyph images: the i-th character of chars is the i-th module of the player whose
 * size is w x h, in module order.
 */
public class AniFont {
	/** Advance and height of a glyph. */
	public int realWidth;
	public int realHeight;
	private final String chars;
	private final Image[] glyphs;

	public AniFont(Playerr player, String chars, int w, int h) {
		this.chars = chars;
		realWidth = w;
		realHeight = h;
		glyphs = new Image[chars.length()];
		int n = 0;
		for (Image m : player.ag.modules) {
			// The n < glyphs.length test stops filling once every character has a glyph, so any
			// later module of the same size is ignored.
			if (m != null && m.width == w && m.height == h && n < glyphs.length) {
				glyphs[n++] = m;
			}
		}
	}

	/** Draws s placed at x, y as the J2ME anchor says; characters that chars lacks are left blank. */
	public void drawString(Graphics g, String s, float x, float y, int anchor) {
		x = Graphics.anchorX(x, s.length() * realWidth, anchor);
		y = Graphics.anchorY(y, realHeight, anchor);
		for (int i = 0; i < s.length(); i++) {
			// The index into chars is also the index into glyphs. A character not in chars gets -1
			// and is skipped, but it still takes up its slot: "4?4" at x = 100 with a 14 px
			// advance draws at 100 and 128.
			int k = chars.indexOf(s.charAt(i));
			if (k >= 0) {
				g.drawImage(glyphs[k], x + i * realWidth, y, 0);
			}
		}
	}
}
