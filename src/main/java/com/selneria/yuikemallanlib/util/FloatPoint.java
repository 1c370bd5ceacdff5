/*
 * A mutable 2D float point with a copy constructor and a loose closeness test.
 */
package com.selneria.yuikemallanlib.util;

public class FloatPoint {
	
	public float x;
	public float y;
	
	public FloatPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public FloatPoint(FloatPoint copy) {
		this.x = copy.x;
		this.y = copy.y;
	}
	
	public boolean isNear(FloatPoint point) {
		float dist = 1f;
		float dist_x = this.x - point.x;
		// Near means within 1 on each axis, edges included: (0,0) is near (1,-1) but not (1.5,0).
		if(dist_x < -dist || dist_x > dist) {
			return false;
		}
		float dist_y = this.y - point.y;
		if(dist_y < -dist || dist_y > dist) {
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
	
}
