/*
 * Parsed from an 'o' line; missing tokens default to 0, except type STATIC and zoom 1.
 */
package com.brivavan.physics.worldeditor.data;

/** A shape placed in a body data: position in pixels (y down), angle in degrees, zoom and physics type. */
public class ShapeInBody {
	public static final int STATIC = 0, DYNAMIC = 1, SENSOR = 2, BOMB = 5;

	public ShapeData shapeData;
	public float x, y, angle;
	public float zoomX, zoomY;
	/** STATIC, DYNAMIC, SENSOR (static, only reports contacts) or BOMB (dynamic). */
	public int physicsType;
	/** A bomb's blast radius in metres, its power and the contact speed (m/s) that sets it off. */
	public float radius, power, threshold;

	ShapeInBody(ShapeData shapeData, String[] t) {
		this.shapeData = shapeData;
		x = DataManager.f(t, 2, 0);
		y = DataManager.f(t, 3, 0);
		angle = DataManager.f(t, 4, 0);
		// Read as a float then cast, so "1.0" also gives DYNAMIC; numbers other than the constants
		// still load.
		physicsType = (int) DataManager.f(t, 5, STATIC);
		zoomX = DataManager.f(t, 6, 1);
		zoomY = DataManager.f(t, 7, 1);
		radius = DataManager.f(t, 8, 0);
		power = DataManager.f(t, 9, 0);
		threshold = DataManager.f(t, 10, 0);
	}
}
