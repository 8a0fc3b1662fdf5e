/*
 * Loads the packed level and ragdoll files from the test classpath through DataManager and checks
 * the facts the play rules rest on. Each of the 100 level bodies needs one cannon, a ground and a
 * target, sensor gates in pairs, bombs with positive settings and box textures from
 * CCWorld.colorBoxes. Taken together, the levels must use every gate at each quarter turn, every
 * special piece and every box row. The five ragdolls must share Body1's shape and joint layout.
 */
package com.brivavan.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivavan.crayoncannon.CCWorld;
import com.brivavan.physics.worldeditor.data.BodyData;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.JointData;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The levels and ragdolls hold what the play rules rest on (read without a window). */
public class LevelDataTest {
	static DataManager load(String name) throws IOException {
		return DataManager.createWorldData(new DataInputStream(LevelDataTest.class.getResourceAsStream("/cc/physics/" + name)));
	}

	@Test
	public void everyLevelHasGroundOneCannonATargetAndSafeGates() throws IOException {
		DataManager dm = load("2.pwd");
		assertEquals(100, dm.getBodys().size());
		Set<String> boxes = new HashSet<String>();
		for (String[] row : CCWorld.colorBoxes) {
			boxes.addAll(Arrays.asList(row));
		}
		Set<String> seen = new HashSet<String>();
		for (BodyData level : dm.getBodys()) {
			HashMap<String, Integer> count = new HashMap<String, Integer>();
			boolean dynamicBlock = false;
			for (ShapeInBody s : level.shapes) {
				String name = s.shapeData.name, texture = s.shapeData.textureName;
				count.merge(name, 1, Integer::sum);
				if (texture.endsWith(".png")) {
					assertTrue(texture, boxes.contains(texture));
					// One non-static box anywhere in the level is enough to mark the whole level
					// as having a moving block.
					dynamicBlock |= s.physicsType != ShapeInBody.STATIC;
					seen.add(texture);
				}
				if (name.endsWith("gate")) {
					assertEquals(ShapeInBody.SENSOR, s.physicsType);
					// The angle is cast to int, so redgate at 90.0 is recorded as "redgate90". An
					// angle of 89.5 would become "redgate89" and match none of the quarter turns
					// checked below.
					seen.add(name + (int) s.angle);
				} else if (s.physicsType == ShapeInBody.BOMB) {
					assertTrue(s.radius > 0 && s.power > 0 && s.threshold > 0);
					seen.add("bomb");
				} else {
					seen.add(name);
				}
			}
			// The three kinds must add up to exactly one. A level with both cannon1 and cannon2
			// counts 2 and fails, and a level with none counts 0 and fails.
			int cannons = count.getOrDefault("cannon1", 0) + count.getOrDefault("cannon2", 0) + count.getOrDefault("cannon3", 0);
			assertEquals(1, cannons);
			assertTrue(count.containsKey("ground") && count.containsKey("target"));
			boolean gates = false;
			for (String gate : new String[] {"redgate", "yellorgate", "bluegate", "greengate"}) {
				// An absent gate defaults to 2 and passes. A gate that is present must appear at
				// least twice, so a lone bluegate counts 1 and fails.
				assertFalse(count.getOrDefault(gate, 2) < 2);
				gates |= count.containsKey(gate);
			}
			// checkGate takes whatever touches a gate for a Playerr: no moving "*.png" block may be near one
			assertFalse(gates && dynamicBlock);
		}
		for (String gate : new String[] {"redgate", "yellorgate", "bluegate", "greengate"}) {
			for (int angle = 0; angle < 360; angle += 90) {
				assertTrue(gate + angle, seen.contains(gate + angle));
			}
		}
		assertTrue(seen.containsAll(Arrays.asList("prickBoll", "drum", "bomb", "cannon1", "cannon2", "cannon3")));
		for (String[] row : CCWorld.colorBoxes) {
			assertFalse(Collections.disjoint(seen, Arrays.asList(row)));
		}
	}

	@Test
	public void ragdollsShareOnePlanAroundTheScreenCentre() throws IOException {
		// Body1 is the reference plan. Because n starts at 1, Body1's own name, head and centre
		// checks also run.
		BodyData first = load("Body1.pwd").getBodys().getBodyData(0);
		for (int n = 1; n <= 5; n++) {
			BodyData body = load("Body" + n + ".pwd").getBodys().getBodyData(0);
			assertEquals(first.shapes.size(), body.shapes.size());
			assertEquals("body" + n, body.shapes.get(0).shapeData.name);
			int heads = 0;
			for (int i = 0; i < body.shapes.size(); i++) {
				ShapeInBody s = body.shapes.get(i);
				heads += s.shapeData.name.equals("body" + n + "b") ? 1 : 0;
				assertEquals(first.shapes.get(i).x, s.x, 0);
				assertEquals(first.shapes.get(i).y, s.y, 0);
				// Positions are checked around (400, 240). A shape at (415, 265) passes; one at
				// (421, 240) fails because x is 21 away.
				assertTrue(Math.abs(s.x - 400) < 20 && Math.abs(s.y - 240) < 30);
			}
			assertEquals(1, heads);
			for (int j = 0; j < body.joints.size(); j++) {
				JointData a = first.joints.get(j), b = body.joints.get(j);
				assertTrue(a.a == b.a && a.b == b.b);
			}
		}
	}
}
