/*
 * Holds a float pair whose text form collapses to one number when x equals y, e.g. "2.0" rather
 * than "2.0,2.0".
 */
package com.selneria.yuikemallanlib.browsing;

public final class Coordinate {
	
	public float y = 0;
	public float x = 0;
	
	public String toString(){
		
		if (x == y) {
			return "" + x;
		}else {
			return "" + x + "," + y;
		}
	}

}
