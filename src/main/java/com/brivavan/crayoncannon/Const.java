/*
 * Constants only: the glyph sets for drawing digits in the two fonts, and the small glyph's
 * dimensions.
 */
package com.brivavan.crayoncannon;

/** The characters of the two glyph fonts (modules of UI_01) and the small glyphs' size. */
public class Const {
	/** '*' is the seconds mark. */
	public static final String charSmall = "0123456789*";
	public static final String charBig = "0123456789";
	public static final int SmallWidth = 14;
	public static final int SmallHeight = 20;
}
