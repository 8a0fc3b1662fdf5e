/*
 * Plain lists filled by DataManager; a joint's a and b are indexes into shapes.
 */
package com.brivavan.physics.worldeditor.data;

import java.util.ArrayList;
import java.util.List;

/** One level, ragdoll or scene: its shapes (one body each) and the joints between them. */
public class BodyData {
	public List<ShapeInBody> shapes = new ArrayList<ShapeInBody>();
	public List<JointData> joints = new ArrayList<JointData>();
}
