/*
 * Extends the physics world with per-fixture colour setup and a draw pass that walks every body
 * and fixture. initColorIndex is run after the bodies exist: it halves each fixture's friction and
 * stores a value from Tool.getRandom(4) on each PhyTextureRegion through setUserData1. draw then
 * places each fixture's sprite from its body's state: texture regions get angle, scale and a
 * centred screen position, and Playerr animations are stepped and painted. colorBoxes lists the
 * same 23 shape textures in four sets, and getTextureIndex looks a name up in the first set.
 */
package com.brivavan.crayoncannon;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.brivavan.physics.CatWorld;
import com.brivavan.physics.PhyTextureRegion;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import framework.Global;
import framework.animation.normal.Playerr;
import framework.util.Tool;

import java.util.Iterator;

import javax.microedition.lcdui.Graphics;

public class CCWorld extends CatWorld {

	public CCWorld(Vector2 gravity, boolean doSleep) {
		super(gravity, doSleep);
	}
	
	/**
	 * Halves the friction of every fixture, so a second call would quarter it; the random value is
	 * kept on the region and is not used by the physics.
	 */
	public void initColorIndex(){
		Array<Body> all=new Array<Body>();
		world.getBodies(all);
		Iterator<Body> iter=all.iterator();
		while (iter.hasNext()) {
			Body body=iter.next();
			int i, len = body.getFixtureList().size;
			Array<Fixture> fixs = body.getFixtureList();
			for (i=0;i<len;i++) {
				Fixture fixture=fixs.get(i);
				fixture.setFriction(fixture.getFriction()*0.5f);
				Object obj = fixture.getUserData();
				if (obj instanceof PhyTextureRegion) {
					PhyTextureRegion ptr = (PhyTextureRegion) obj;
					// The value goes into the region's second user-data slot because the first
					// slot holds the ShapeInBody that draw reads back.
					ptr.setUserData1(Tool.getRandom(4));
				}
			}
		}
	}
	
	/**
	 * Row 0 holds the base names and rows 1 to 3 the same shapes with suffixes _0, _1 and _2, so
	 * one column index names one shape in every row; for example column 2 is box0.png, box0_0.png,
	 * box0_1.png and box0_2.png.
	 */
	public static final String[][] colorBoxes = {
		{
		"ball0.png",
		"ball1.png",
		"box0.png",
		"box1.png",
		"box2.png",
		"box3.png",
		"box4.png",
		"box5.png",
		"diamond.png",
		"diamond_s.png",
		"hexagon.png",
		"hexagon_s.png",
		"stick0.png",
		"stick1.png",
		"stick2.png",
		"stick3.png",
		"stick4.png",
		"stick5.png",
		"stick6.png",
		"stick7.png",
		"stick8.png",
		"triangle.png",
		"triangle_s.png",
		},
		{
		"ball0_0.png",
		"ball1_0.png",
		"box0_0.png",
		"box1_0.png",
		"box2_0.png",
		"box3_0.png",
		"box4_0.png",
		"box5_0.png",
		"diamond_0.png",
		"diamond_s_0.png",
		"hexagon_0.png",
		"hexagon_s_0.png",
		"stick0_0.png",
		"stick1_0.png",
		"stick2_0.png",
		"stick3_0.png",
		"stick4_0.png",
		"stick5_0.png",
		"stick6_0.png",
		"stick7_0.png",
		"stick8_0.png",
		"triangle_0.png",
		"triangle_s_0.png",
		},
		{
		"ball0_1.png",
		"ball1_1.png",
		"box0_1.png",
		"box1_1.png",
		"box2_1.png",
		"box3_1.png",
		"box4_1.png",
		"box5_1.png",
		"diamond_1.png",
		"diamond_s_1.png",
		"hexagon_1.png",
		"hexagon_s_1.png",
		"stick0_1.png",
		"stick1_1.png",
		"stick2_1.png",
		"stick3_1.png",
		"stick4_1.png",
		"stick5_1.png",
		"stick6_1.png",
		"stick7_1.png",
		"stick8_1.png",
		"triangle_1.png",
		"triangle_s_1.png",
		},
		{
		"ball0_2.png",
		"ball1_2.png",
		"box0_2.png",
		"box1_2.png",
		"box2_2.png",
		"box3_2.png",
		"box4_2.png",
		"box5_2.png",
		"diamond_2.png",
		"diamond_s_2.png",
		"hexagon_2.png",
		"hexagon_s_2.png",
		"stick0_2.png",
		"stick1_2.png",
		"stick2_2.png",
		"stick3_2.png",
		"stick4_2.png",
		"stick5_2.png",
		"stick6_2.png",
		"stick7_2.png",
		"stick8_2.png",
		"triangle_2.png",
		"triangle_s_2.png",
		}
	};
	
	// Index of the texture name in the base color set, or -1 if not found
	public int getTextureIndex(String name){
		// Only row 0 is searched, so a suffixed name such as box0_1.png gives -1.
		for(int i=0;i<colorBoxes[0].length;i++){
			if(name.equals(colorBoxes[0][i])){
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void draw(Graphics g) {
		Array<Body> all=new Array<Body>();
		// A fresh Array is filled on each call, so bodies added or removed since the last frame
		// are picked up.
		world.getBodies(all);
		Iterator<Body> iter=all.iterator();
		while (iter.hasNext()) {
			Body body=iter.next();
			int i, len = body.getFixtureList().size;
			Array<Fixture> fixs = body.getFixtureList();
			for (i=0;i<len;i++) {
				Fixture fixture=fixs.get(i);
				Object obj = fixture.getUserData();
				if (obj instanceof PhyTextureRegion) {
					PhyTextureRegion region = (PhyTextureRegion) obj;
					// Every PhyTextureRegion is expected to carry a ShapeInBody as its user data;
					// any other type makes this cast throw ClassCastException.
					ShapeInBody shapeInBody = (ShapeInBody) region.getUserData();
					int index=getTextureIndex(shapeInBody.shapeData.textureName);
					if(index!=-1){
						region.getUserData1();
					}
					
					// Radians to degrees. The sign is flipped because screen y points down.
					region.setRotation(-body.getAngle()*MathUtils.radiansToDegrees);
					region.setScale(shapeInBody.zoomX, shapeInBody.zoomY);
					
					// Body positions are in world units and 32 pixels make one unit, so a body at
					// (2.5, 4) lands at (80, 128).
					Vector2 pos = body.getPosition().scl(32.0f);
					// Subtracting half the region size centres the sprite on the body, and y is
					// turned to count from the other edge: with scrHeight 480 and a region 64 px
					// tall, pos.y 128 gives 480 - 128 - 32 = 320.
					region.setPosition(pos.x - region.getRegionWidth() / 2,
							Global.scrHeight-pos.y - region.getRegionHeight() / 2);
					region.draw(g);
				}else if(obj instanceof Playerr){
					Playerr region = (Playerr) obj;
					region.playAction();
					ShapeInBody shapeInBody = (ShapeInBody) region.getUserData();
					
					region.setScale(shapeInBody.zoomX, shapeInBody.zoomY);
					
					region.setRotate(-body.getAngle()*MathUtils.radiansToDegrees);
					
					Vector2 pos = body.getPosition().scl(32.0f);
					// Playerr gets the raw pixel position, without the y flip or centring applied
					// to texture regions above.
					region.paint(g, pos.x, pos.y);
					System.out.println("CCWorld's Draw");
				}
			}
		}
	}

}
