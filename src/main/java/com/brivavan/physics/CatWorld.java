/*
 * Owns a libgdx Box2D World plus the list of bodies added to it; subclasses supply draw. Forces
 * are kept through every sub-step of step and cleared once at its end. clear releases the world,
 * after which world must not be used.
 */
package com.brivavan.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * A Box2D world in metres (32 pixels a metre, y down the screen) with the bodies PhysicsWorldBuilder made.
 * step(time) advances the world by the time in stepsInStep equal steps, none longer than the step time (a slow
 * frame is cut short); a force applied before it acts through all of them.
 */
public abstract class CatWorld {
	/**
	 * 20 m/s² along +y, which is downward on the screen.
	 */
	public static Vector2 gEarth = new Vector2(0, 20f);

	public World world;
	public ArrayList<Body> bodies = new ArrayList<Body>();
	private int velocityIterations = 8;
	private int positionIterations = 3;
	private int stepsInStep = 1;
	private float stepTime = 1 / 60f;

	public CatWorld(Vector2 gravity, boolean doSleep) {
		world = new World(gravity, doSleep);
		world.setAutoClearForces(false);
	}

	public void setStepsInStep(int steps, float stepTime) {
		stepsInStep = steps;
		this.stepTime = stepTime;
	}

	public void setVelocityIterations(int n) {
		velocityIterations = n;
	}

	public void setPositionIterations(int n) {
		positionIterations = n;
	}

	public void step(float timeStep) {
		// With setStepsInStep(4, 1/120f), a 1/60 s frame runs four steps of 1/240 s, but a 0.1 s
		// frame runs four of 1/120 s and advances only 1/30 s.
		float dt = Math.min(timeStep / stepsInStep, stepTime);
		for (int i = 0; i < stepsInStep; i++) {
			world.step(dt, velocityIterations, positionIterations);
		}
		world.clearForces();
	}

	/** Draws the world's bodies; each kind of world draws its own. */
	public abstract void draw(Graphics g);

	public void clear() {
		bodies.clear();
		world.dispose();
	}

	/** Destroys the joint unless it is already gone from the world. */
	public void destroyJointSafely(Joint joint) {
		// The joint list is searched by identity, so a joint already destroyed, for example along
		// with its body, is not destroyed twice.
		Array<Joint> joints = new Array<Joint>();
		world.getJoints(joints);
		if (joints.contains(joint, true)) {
			world.destroyJoint(joint);
		}
	}
}
