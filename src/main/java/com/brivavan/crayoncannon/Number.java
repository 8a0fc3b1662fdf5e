package com.brivavan.crayoncannon;

import framework.Sys;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws strings using glyph images cut from two strips.
 */
public class Number {
	private Image img0;
	private Image img1;
	private Image[] number1;
	private Image[] number0;
	
	/**
	 * A character's position here is its glyph index in both arrays. Characters not found are
	 * skipped.
	 */
	private String Numstr="1234567890/*\'";

	/**
	 * Width0 holds glyph widths in number1.png, whose cells sit 20 px apart, and Offset0 holds the
	 * offset inside each cell. For example, glyph 10 starts at 10*20+3 = 203 and is 13 wide.
	 */
	private int[] Width0={20,20,20,20,20,20,20,20,20,20,13,10,5};
	private int[] Offset0={0,0,0,0,0,0,0,0,0,0,3,5,0};
	
	/**
	 * Width1 and Offset1 do the same for number0.png, whose cells are 31 px apart.
	 */
	private int[] Width1={31,31,31,31,31,31,31,31,31,31,20,20,10};
	private int[] Offset1={0,0,0,0,0,0,0,0,0,0,3,3,3};

	public Number(){
		// number1.png is cut into number0[], and number0.png into number1[].
		img0=Tool.getImage(Sys.spriteRoot+"number1.png");
		img1=Tool.getImage(Sys.spriteRoot+"number0.png");
		
		int nbot=Width0.length;
		number1=new Image[nbot];
		number0=new Image[nbot];
		int headx0=0;
		int height0=img0.getHeight();
		
		int headx1=0;
		int height1=img1.getHeight();
		for(int i=0;i<nbot;i++){
			number0[i]=Image.createImage(img0,headx0+Offset0[i],0, Width0[i],height0, 0);
			headx0+=20;
			
			number1[i]=Image.createImage(img1,headx1+Offset1[i],0, Width1[i],height1, 0);
			headx1+=31;
		}
		img0=null;
		img1=null;
	}
	
	public void DrawNumber0(Graphics g,String nums,float x,float y,int anchor){
		int len=nums.length();
		float nPosX=x;
		for(int i=0;i<len;i++){
		   int nIndex=Numstr.indexOf((String) nums.subSequence(i, i+1));
		   if(nIndex>=0){
			   g.drawImage(number0[nIndex], nPosX, y, 0);
			   // Advances by the glyph width, so narrow glyphs pack closer.
			   nPosX+=Width0[nIndex];
		   }
			
		}
		
	}
	public void DrawNumber1(Graphics g,String nums,float x,float y,int anchor){
		int len=nums.length();
		float nPosX=x;
		for(int i=0;i<len;i++){
		   int nIndex=Numstr.indexOf((String) nums.subSequence(i, i+1));
		   if(nIndex>=0){
			   g.drawImage(number1[nIndex], nPosX, y, 0);
			   nPosX+=Width1[nIndex];
		   }
			
		}
	}

}
