/*
 * An ArrayList of body data; getBodyData is plain indexed access.
 */
package com.brivavan.physics.worldeditor.data;

import java.util.ArrayList;

/** The body data of a .pwd file in file order. */
public class Bodys extends ArrayList<BodyData> {
	public BodyData getBodyData(int i) {
		return get(i);
	}
}
