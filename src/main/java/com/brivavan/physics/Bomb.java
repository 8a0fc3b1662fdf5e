/*
 * A plain holder with no logic, pairing a Box2D body with the blast values the constructor copies
 * in as given.
 */
package com.brivavan.physics;

import com.badlogic.gdx.physics.box2d.Body;

/** A bomb body: blast radius in metres, power, and the contact speed (m/s) that sets it off. */
public class Bomb {
	public Body body;
	public float radius;
	public float power;
	public float threshold;

	public Bomb(Body body, float radius, float power, float threshold) {
		this.body = body;
		this.radius = radius;
		this.power = power;
		this.threshold = threshold;
	}
}
