/*
 * Holds an upper and a lower threshold, both 0 until set. Each setter stores any value and always
 * returns 0.
 */
package com.telvinex.OSMPUtils;

public class voOSSrcBAThreshold {

	private int nUpper  = 0;
	private int nLower = 0;

	public voOSSrcBAThreshold(){
	}

	public int getUpper(){
		return nUpper;
	}

	public int getLower(){
		return nLower;
	}

	public int setUpper(int nUpperThreshold ){
		nUpper =nUpperThreshold;
		return 0;
	}

	public int setLower(int nLowerThreshold ){
		nLower =nLowerThreshold;
		return 0;
	}


}
