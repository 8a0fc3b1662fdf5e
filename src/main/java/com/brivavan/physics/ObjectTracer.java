/*
 * A callback: OnObjectAdded fires once per created body, and OnObjectAddFinished fires after
 * buildWorld's last body and joint.
 */
package com.brivavan.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

/** Told of every body PhysicsWorldBuilder makes, and when buildWorld has made them all. */
public interface ObjectTracer {
	void OnObjectAdded(Body body, ShapeInBody shape);

	void OnObjectAddFinished();
}
