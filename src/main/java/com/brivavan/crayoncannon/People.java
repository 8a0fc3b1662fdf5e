/*
 * Pairs an id with the bodies that Cannon2World moves together when a fade ends.
 */
package com.brivavan.crayoncannon;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.Vector;

public class People {
	public int		Id=0;
	public Vector<Body> body=new Vector<Body>();
	public People(){
		
	}
	public People(Vector<Body> obj,int pid){
		Id=pid;
		body= obj;
		
	}
}
