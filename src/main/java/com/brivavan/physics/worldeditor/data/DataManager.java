/*
 * Parses the whole stream in one pass, collecting named shapes in a map and body data in file
 * order. 'o' and 'j' lines go to the body data opened by the latest 'b' line. The stream is closed
 * at the end, since closing the reader closes it.
 */
package com.brivavan.physics.worldeditor.data;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Reads a .pwd file: plain text, one record a line, '#' starts a comment, tokens split by whitespace.
 * <pre>
 * s NAME TEXTURE KIND DENSITY FRICTION RESTITUTION GEOMETRY   a shape (KIND c: R; b: W H; p: X1 Y1 X2 Y2 ...)
 * b                                                          starts the next body data (0, 1, 2 ...)
 * o NAME X Y [ANGLE [TYPE [ZOOMX ZOOMY [RADIUS POWER THRESHOLD]]]]   a shape of that body data
 * j A B X Y [TORQUE [LOWER UPPER]]                           a revolute joint between its shapes A and B
 * </pre>
 * Lengths and positions are pixels (y down), angles degrees; see ShapeInBody for TYPE.
 */
public class DataManager {
	public HashMap<String, ShapeData> shapes = new HashMap<String, ShapeData>();
	private Bodys bodys = new Bodys();

	public static DataManager createWorldData(DataInputStream in) throws IOException {
		DataManager dm = new DataManager();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		BodyData body = null;
		String line;
		while ((line = reader.readLine()) != null) {
			int c = line.indexOf('#');
			String[] t = (c < 0 ? line : line.substring(0, c)).trim().split("\\s+");
			if (t[0].equals("s")) {
				ShapeData shape = new ShapeData(t);
				// A later shape with the same name replaces the map entry, but shapes already
				// placed keep the old object.
				dm.shapes.put(shape.name, shape);
			} else if (t[0].equals("b")) {
				body = new BodyData();
				dm.bodys.add(body);
			} else if (t[0].equals("o")) {
				// The name is looked up when the line is read, so its 's' line must come earlier
				// in the file.
				body.shapes.add(new ShapeInBody(dm.shapes.get(t[1]), t));
			} else if (t[0].equals("j")) {
				body.joints.add(new JointData(t));
			}
		}
		reader.close();
		return dm;
	}

	public Bodys getBodys() {
		return bodys;
	}

	/** The token at i as a float, or def when the line is shorter. */
	static float f(String[] t, int i, float def) {
		// Lets trailing fields be left out: "o crate 100 40" gets angle 0, type STATIC and zoom 1
		// from the callers' defaults.
		return i < t.length ? Float.parseFloat(t[i]) : def;
	}
}
