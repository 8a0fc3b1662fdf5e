/*
 * Adds, on top of CCWorld, a fade for each of five people (indices 0 to 4), hit animations for
 * drum bodies, and calls back into the CrayonCannon game. setStartAlpha starts a fade that draw
 * advances once per frame; when a person's alpha reaches zero, AlphaToEndBack moves all of that
 * person's bodies to (1000, 1000) and resets the fade. InitDrum must run before setColl, and
 * before draw meets a drum body, because both index the arrays it creates. setColl flags a drum so
 * that draw plays its sprite until the animation ends. draw also sends the cannon body's position
 * and the particle anchor positions to the game.
 */
package com.brivavan.crayoncannon;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.brivavan.physics.PhyTextureRegion;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import framework.Global;
import framework.Sys;
import framework.animation.normal.Playerr;

import javax.microedition.lcdui.Graphics;

public class Cannon2World extends CCWorld{
	
	/**
	 * Entry i belongs to person i; PaintParticle matches shape names with a trailing b, so body3b
	 * maps to index 2.
	 */
	private final String[] PeoName={"body1","body2","body3","body4","body5"};
	/**
	 * Opacity for each person, 1 meaning opaque; it only affects drawing while the matching
	 * PeoBool is true.
	 */
	private  float[]	PeoAlpha=new float[5];
	private  boolean[]	PeoBool=new boolean[5];
	/**
	 * Alpha lost per frame, so a fade that starts at 1 takes about 200 draw calls (1 / 0.005).
	 */
	private  float	AlphaRate=0.005f;

	private CrayonCannon crayCan;
	public boolean[]    DrumBool;
	public  Playerr[]   DrumSprite;
	public static final int   ResSpeed=5;
	
	public Cannon2World(Vector2 gravity, boolean doSleep,CrayonCannon insc) {
		super(gravity, doSleep);
		crayCan=insc;
	}
	
	@Override
	public void draw(Graphics g) {
		Vector2 pos;
		// Once a frame, so all the parts of a fading person share one alpha.
		for(int i=0;i<5;i++){
			if(PeoBool[i]){
				PeoAlpha[i]-=AlphaRate;
			}
		}
		for (Body body:bodies) {
			int j, len = body.getFixtureList().size;
			Array<Fixture> fixs = body.getFixtureList();
			for (j=0;j<len;j++) {
				Fixture fixture=fixs.get(j);
				Object obj = fixture.getUserData();
				if (obj instanceof PhyTextureRegion) {
					PhyTextureRegion region = (PhyTextureRegion) obj;
					ShapeInBody shapeInBody = (ShapeInBody) region.getUserData();
					
					region.setRotation(-body.getAngle()*MathUtils.radiansToDegrees);
					region.setScale(shapeInBody.zoomX, shapeInBody.zoomY);
					
					pos = body.getPosition().scl(32.0f);
					region.setPosition(pos.x - region.getRegionWidth() / 2,
							Global.scrHeight-pos.y - region.getRegionHeight() / 2);
					region.draw(g);
				}else if(obj instanceof Playerr){
					Playerr region = (Playerr) obj;
					region.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					region.playAction();
					ShapeInBody shapeInBody = (ShapeInBody) region.getUserData();
					
					region.setScale(shapeInBody.zoomX, shapeInBody.zoomY);
					
					region.setRotate(-body.getAngle()*MathUtils.radiansToDegrees);
					
					pos = body.getPosition().scl(32.0f);
					
					String shapeName=shapeInBody.shapeData.name;
					// Runs for every Playerr fixture before the branches below, so particle
					// positions still update for bodies that are fading or drawn as drums.
					PaintParticle(shapeName, pos.x, pos.y);
					// While PeoBool is set, alpha drops every frame. Once it reaches 0 the
					// person's bodies are moved away and the fade is reset, and the body is not
					// painted at its old position.
					if (crayCan.body1.contains(body) && PeoBool[0]) {
						
							if(PeoAlpha[0]<=0.0f){
								PeoAlpha[0]=0.0f;
								AlphaToEndBack(0);//预设的位置
							}else{
								// The fade is applied through the Graphics colour, which is set
								// back to opaque white after each Playerr fixture.
								g.setColor(1,1,1,PeoAlpha[0]);
								region.paint(g, pos.x, pos.y);
							}
					}else if (crayCan.body2.contains(body) && PeoBool[1]) {
						
						if(PeoAlpha[1]<=0.0f){
							PeoAlpha[1]=0.0f;
							AlphaToEndBack(1);//预设的位置
						}else{
							g.setColor(1,1,1,PeoAlpha[1]);
							region.paint(g, pos.x, pos.y);
						}
				}else if (crayCan.body3.contains(body) && PeoBool[2]) {
					
					if(PeoAlpha[2]<=0.0f){
						PeoAlpha[2]=0.0f;
						AlphaToEndBack(2);//预设的位置
					}else{
						g.setColor(1,1,1,PeoAlpha[2]);
						region.paint(g, pos.x, pos.y);
					}
			}else if (crayCan.body4.contains(body) && PeoBool[3]) {
				
				if(PeoAlpha[3]<=0.0f){
					PeoAlpha[3]=0.0f;
					AlphaToEndBack(3);//预设的位置
				}else{
					g.setColor(1,1,1,PeoAlpha[3]);
					region.paint(g, pos.x, pos.y);
				}
		}else if (crayCan.body5.contains(body) && PeoBool[4]) {
			
			if(PeoAlpha[4]<=0.0f){
				PeoAlpha[4]=0.0f;
				AlphaToEndBack(4);//预设的位置
			}else{
				g.setColor(1,1,1,PeoAlpha[4]);
				region.paint(g, pos.x, pos.y);
			}
		} else if (crayCan.drum.contains(body)) {
			 // getDrumId maps the body to a slot in DrumBool and DrumSprite; with -1 nothing is
			 // painted for this fixture this frame.
			 int DId = crayCan.getDrumId(body);
			 if (DId != -1) {
			 if (DrumBool[DId]) {
			 DrumSprite[DId].setScale(shapeInBody.zoomX, shapeInBody.zoomY);
			 DrumSprite[DId].setRotate(-body.getAngle()*MathUtils.radiansToDegrees);
			 
			 DrumSprite[DId].playAction();
			 DrumSprite[DId].paint(g, pos.x , pos.y);
			 // Once the hit animation ends the flag clears, and the next frame draws the body's
			 // own sprite again.
			 if (DrumSprite[DId].isEnd())
			 DrumBool[DId] = false;
			 
			 } else {
			 region.paint(g, pos.x, pos.y);
			}
			 }
			}else if(shapeInBody.shapeData.name.equals("cannon2")){
				// The cannon's pixel position goes to the game on every frame in which the cannon
				// is drawn.
				crayCan.setCannonPosition(pos);
				region.paint(g, pos.x, pos.y);
			}else{
				region.paint(g, pos.x, pos.y);
			}
			// Restoring opaque white keeps one person's fade alpha from tinting the sprites drawn
			// after it.
			g.setColor(1,1, 1, 1);
			}
		}
		
	}
	}
	
	/**
	 * Only the first call starts a fade, so repeat calls during a fade do not push alpha back to
	 * 1; Id must be 0 to 4.
	 */
	public void setStartAlpha(int Id){
		if(!PeoBool[Id]){
			PeoBool[Id]=true;
			PeoAlpha[Id]=1.0f;
		}
	}
	
	/**
	 * Stops all five fades and sets every alpha back to 1.
	 */
	public void InitShade(){
		for(int i=0;i<5;i++){
			PeoBool[i]=false;
			PeoAlpha[i]=1.0f;
		}
	}
	public void ResetShade(int Id){
		PeoBool[Id]=false;
		PeoAlpha[Id]=1.0f;
		
	}
	
	/**
	 * When getPeople returns null nothing moves and the flag stays set, so draw comes back here on
	 * each frame that one of that person's bodies is drawn.
	 */
	public void AlphaToEndBack(int Id){
		People pe=CrayonCannon.getPeople(Id);
		if(pe!=null){
		int onebody=(pe.body.size());
		for(int i=0;i<onebody;i++){
			// Each body moves to world point (1000, 1000) with angle 0, which is 32000 px at
			// draw's scale.
			pe.body.get(i).setTransform(1000, 1000, 0);
		}
		ResetShade(Id);
		}
	}
	
	/**
	 * A size of 0 or less leaves both arrays as they were; each drum gets its own Playerr so drums
	 * can animate independently.
	 */
	public void	InitDrum(int size){
		if(size>0){
			DrumBool=new boolean[size];
			DrumSprite=new Playerr[size];
			for(int i=0;i<size;i++){
				DrumSprite[i]=new Playerr(Sys.spriteRoot+"drum",true,true);
				DrumSprite[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}
	}
	/**
	 * The ID must be below the size given to InitDrum. This restarts action 0 on that drum sprite.
	 */
	public void		setColl(int DrumID){
		DrumBool[DrumID]=true;
		DrumSprite[DrumID].setAction(0, 1);
		DrumSprite[DrumID].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	/**
	 * Called from draw with each Playerr shape name; the five names differ, so at most one index
	 * matches.
	 */
	public void PaintParticle(String objShapeName,float x,float y){
		for(int i=0;i<PeoName.length;i++){
			if(objShapeName.equals(PeoName[i]+"b")){
				crayCan.setParticlePos(i, x, y);
			}
		}
	}
	
}
