/*
 * Extends a libgdx Sprite with two free slots, an Object and an int, that callers use to tie the
 * picture back to their data; draw just hands the sprite to Graphics.drawSprite.
 */
package com.brivavan.physics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import javax.microedition.lcdui.Graphics;

/** A shape's picture: a libgdx Sprite placed y-up, turning and scaling about its centre. */
public class PhyTextureRegion extends Sprite {
	private Object userData;
	private int userData1;

	public PhyTextureRegion(Texture texture) {
		super(texture);
	}

	public void draw(Graphics g) {
		g.drawSprite(this);
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public int getUserData1() {
		return userData1;
	}

	public void setUserData1(int userData1) {
		this.userData1 = userData1;
	}
}
