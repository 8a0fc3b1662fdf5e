/*
 * Turns parsed .pwd data into Box2D bodies and joints inside a CatWorld. buffWorld preloads
 * textures. Then buildWorld or addToWorld creates one body per ShapeInBody, registers it in
 * world.bodies, reports it to the tracer, and finally joins the bodies. Pixel values are divided
 * by 32 into metres and degrees are turned into radians. setTracer must be called before any
 * build, since the tracer is called without a check.
 */
package com.brivavan.physics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.brivavan.physics.worldeditor.data.BodyData;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.JointData;
import com.brivavan.physics.worldeditor.data.ShapeData;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import framework.Sys;
import framework.animation.normal.Playerr;
import framework.util.Tool;

import java.util.Vector;

/**
 * Makes one body a shape, with one fixture, and the joints of a body data. The fixture's and the body's user
 * data is the shape's drawable (a PhyTextureRegion for "*.png" textures, else a Playerr playing action 0), whose
 * own user data is the ShapeInBody.
 */
public class PhysicsWorldBuilder {
	private ObjectTracer tracer;

	/** Loads the textures the data's shapes name. */
	public void buffWorld(DataManager data) {
		// Only ".png" names are textures; other names are sprite files, loaded when their Playerr
		// is made.
		for (ShapeData shape : data.shapes.values()) {
			if (shape.textureName.endsWith(".png")) {
				texture(shape.textureName);
			}
		}
	}

	public void setTracer(ObjectTracer tracer) {
		this.tracer = tracer;
	}

	/** Adds every shape and joint of the data where the data places them; asleep bodies wait for a touch. */
	public void buildWorld(BodyData data, CatWorld world, boolean asleep) {
		for (Body body : addToWorld(world, data, 0, 0)) {
			body.setAwake(!asleep);
		}
		// Reported once, after all bodies and joints exist.
		tracer.OnObjectAddFinished();
	}

	/** Adds the data's shapes moved by offx, offy pixels, and their joints; returns the bodies in shape order. */
	public Vector<Body> addToWorld(CatWorld world, BodyData data, float offx, float offy) {
		Vector<Body> bodies = new Vector<Body>();
		for (ShapeInBody shape : data.shapes) {
			bodies.add(addShape(world, shape, offx, offy));
		}
		// Joints come after every shape because their indices refer to positions in bodies.
		addJoint(world, data, bodies);
		return bodies;
	}

	/** Joins the bodies (in the data's shape order) as the data's joints join its shapes. */
	public void addJoint(CatWorld world, BodyData data, Vector<Body> bodies) {
		for (JointData j : data.joints) {
			ShapeInBody a = data.shapes.get(j.a);
			ShapeInBody b = data.shapes.get(j.b);
			RevoluteJointDef def = new RevoluteJointDef();
			def.bodyA = bodies.get(j.a);
			def.bodyB = bodies.get(j.b);
			def.localAnchorA.set(local(a, j.x, j.y));
			def.localAnchorB.set(local(b, j.x, j.y));
			// The angle between the bodies as placed, so the joint reads 0 in that pose and the
			// lower and upper limits count from it.
			def.referenceAngle = (b.angle - a.angle) * MathUtils.degreesToRadians;
			def.enableMotor = j.torque > 0;
			def.maxMotorTorque = j.torque;
			// Equal bounds, such as the defaults 0 0, leave the joint free to turn.
			def.enableLimit = j.lower != j.upper;
			def.lowerAngle = j.lower * MathUtils.degreesToRadians;
			def.upperAngle = j.upper * MathUtils.degreesToRadians;
			world.world.createJoint(def);
		}
	}

	/** The point x, y (pixels) in the shape's own frame, in metres. */
	private static Vector2 local(ShapeInBody shape, float x, float y) {
		// Example: a shape at 100, 50 turned 90 degrees, with an anchor at 100, 82, gives (0, 32),
		// rotated to (32, 0), scaled to (1, 0) metres.
		return new Vector2(x - shape.x, y - shape.y).rotateDeg(-shape.angle).scl(1 / 32f);
	}

	private Body addShape(CatWorld world, ShapeInBody shape, float offx, float offy) {
		ShapeData data = shape.shapeData;
		BodyDef def = new BodyDef();
		// SENSOR, and any type other than DYNAMIC and BOMB, makes a static body.
		def.type = shape.physicsType == ShapeInBody.DYNAMIC || shape.physicsType == ShapeInBody.BOMB
				? BodyDef.BodyType.DynamicBody : BodyDef.BodyType.StaticBody;
		def.position.set((shape.x + offx) / 32f, (shape.y + offy) / 32f);
		def.angle = shape.angle * MathUtils.degreesToRadians;
		Body body = world.world.createBody(def);

		// Zoom and the pixel-to-metre factor are combined: a box 64 by 32 at zoom 1 gets half
		// extents 1 and 0.5, a 2 by 1 metre box.
		float sx = shape.zoomX / 32f, sy = shape.zoomY / 32f;
		Shape geometry;
		if (data.kind == 'c') {
			geometry = new CircleShape();
			geometry.setRadius(data.size[0] * sx);
		} else {
			PolygonShape polygon = new PolygonShape();
			if (data.kind == 'b') {
				polygon.setAsBox(data.size[0] / 2 * sx, data.size[1] / 2 * sy);
			} else {
				// Polygon vertices are scaled per axis, so an uneven zoom stretches the polygon.
				float[] v = new float[data.size.length];
				for (int i = 0; i < v.length; i += 2) {
					v[i] = data.size[i] * sx;
					v[i + 1] = data.size[i + 1] * sy;
				}
				polygon.set(v);
			}
			geometry = polygon;
		}
		FixtureDef fixture = new FixtureDef();
		fixture.shape = geometry;
		fixture.density = data.density;
		fixture.friction = data.friction;
		fixture.restitution = data.restitution;
		fixture.isSensor = shape.physicsType == ShapeInBody.SENSOR;
		Object drawable = drawable(shape);
		body.createFixture(fixture).setUserData(drawable);
		body.setUserData(drawable);
		// The fixture holds its own copy of the shape, so the shape is released here.
		geometry.dispose();

		world.bodies.add(body);
		// The tracer sees the body already in world.bodies, but before its joints exist.
		tracer.OnObjectAdded(body, shape);
		return body;
	}

	protected Object drawable(ShapeInBody shape) {
		String name = shape.shapeData.textureName;
		if (name.endsWith(".png")) {
			PhyTextureRegion region = new PhyTextureRegion(texture(name));
			region.setScale(shape.zoomX, shape.zoomY);
			region.setUserData(shape);
			return region;
		}
		Playerr player = new Playerr(Sys.spriteRoot + name);
		// Action 0 loops for ever.
		player.setAction(0, -1);
		player.setScale(shape.zoomX, shape.zoomY);
		player.setUserData(shape);
		return player;
	}

	/** The picture's texture, from the images the framework keeps, smoothed when turned. */
	private static Texture texture(String name) {
		Texture texture = Tool.getImage(Sys.spriteRoot + name).region.getTexture();
		// The filter is set on the texture itself, so every region drawing from this texture is
		// smoothed.
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}
}
