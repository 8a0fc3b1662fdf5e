/*
 * Static helpers for rounding, picking a nearest value and drawing random ints from one shared
 * Random.
 */
package com.brivavan.crayoncannon;

import java.util.Random;

public class Toolss {

	static Random random=new Random();
	
	public Toolss() {
	}

	/**
	 * Rounds half down for positive input: 2.5 gives 2 and 2.6 gives 3.
	 */
	public static int Round(float a){
		int ia=(int)a;
		int res=ia;
		if(a>(ia+0.5)){
			res=ia+1;
		}
		return res;
	}	
	
	
	/**
	 * Returns 1 when Num1 is at least half of Num2: (5, 10) gives 1 and (4, 10) gives 0.
	 */
	public static int Round(int Num1,int Num2){
		int res=0;
		if(Num1>=(Num2>>1)){
			res=1;
		}
		return res;
	}
	
	/**
	 * Compares magnitudes and returns an absolute value; a tie goes to Val1.
	 */
	public static int GetNear(int InNum,int Val1,int Val2){
		int Num=Math.abs(InNum);
		int V1=Math.abs(Val1);
		int V2=Math.abs(Val2);
		int NearNum=V1;
		int D1=Math.abs(Num-V1);
		int D2=Math.abs(Num-V2);
		
		if(D1>D2){
			NearNum=V2;
		}
		return NearNum;
	}
	
	/**
	 * Returns the index of the first closest entry, not its value; Vals must not be empty.
	 */
	public static int GetNear(int[] Vals,int InNum){
		int NearNum=0;
		int LenNum=Vals.length;
		int Disct=Math.abs(Vals[0]-InNum);
		
		for(int i=1;i<LenNum;i++){
		int Cur_Disct=Math.abs(Vals[i]-InNum);
			if(Disct>Cur_Disct){
				Disct=Cur_Disct;
				NearNum=i;
			}
		}
		return NearNum;
	}
	
	public static int GetRandomInt(int max){
		return random.nextInt(max);
	}
	
	/**
	 * The result lies in [smaller, larger) whatever order the bounds come in; equal bounds make
	 * nextInt throw.
	 */
	public static int GetRandomInt(int min,int max){
		if(max>min)
		return random.nextInt(max-min)+min;
		else
		return random.nextInt(min-max)+max;
	}
}
