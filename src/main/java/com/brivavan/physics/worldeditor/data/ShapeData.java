/*
 * Parsed from an 's' line by DataManager; every token after the seventh is geometry.
 */
package com.brivavan.physics.worldeditor.data;

/** A named shape: its drawable, material and geometry in pixels around its centre. */
public class ShapeData {
	public String name;
	public String textureName;
	/** The circle's radius, or the distance from the centre to the farthest corner. */
	public float radius;
	/** 'c' circle, 'b' box, 'p' polygon. */
	public char kind;
	/** c: R; b: W H; p: X1 Y1 X2 Y2 ... */
	public float[] size;
	public float density, friction, restitution;

	ShapeData(String[] t) {
		name = t[1];
		textureName = t[2];
		kind = t[3].charAt(0);
		density = Float.parseFloat(t[4]);
		friction = Float.parseFloat(t[5]);
		restitution = Float.parseFloat(t[6]);
		// So a circle needs one number, a box two and a polygon an even count.
		size = new float[t.length - 7];
		for (int i = 0; i < size.length; i++) {
			size[i] = Float.parseFloat(t[i + 7]);
		}
		if (kind == 'c') {
			radius = size[0];
		} else if (kind == 'b') {
			// A 60 by 80 box gives radius 50.
			radius = (float) Math.hypot(size[0] / 2, size[1] / 2);
		} else {
			// For a polygon, the radius is the largest distance of a vertex from the shape's
			// origin.
			for (int i = 0; i < size.length; i += 2) {
				radius = Math.max(radius, (float) Math.hypot(size[i], size[i + 1]));
			}
		}
	}
}
