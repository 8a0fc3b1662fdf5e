/*
 * Parsed from a 'j' line by DataManager; a and b are zero-based positions among the body's 'o'
 * lines, and missing trailing numbers default to 0.
 */
package com.brivavan.physics.worldeditor.data;

/**
 * A revolute joint between shapes a and b of a body data at the anchor x, y (pixels, as the shapes). A torque
 * above 0 brakes the joint (a motor of speed 0); lower and upper (degrees) limit it when they differ.
 */
public class JointData {
	public int a, b;
	public float x, y, torque, lower, upper;

	JointData(String[] t) {
		a = Integer.parseInt(t[1]);
		b = Integer.parseInt(t[2]);
		x = DataManager.f(t, 3, 0);
		y = DataManager.f(t, 4, 0);
		torque = DataManager.f(t, 5, 0);
		lower = DataManager.f(t, 6, 0);
		upper = DataManager.f(t, 7, 0);
	}
}
