// Stand-in for the game engine: a 2D point.
package com.wiyun.engine.types;

public class WYPoint {
	public float x;
	public float y;

	public WYPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static WYPoint make(float x, float y) {
		return new WYPoint(x, y);
	}

	public static WYPoint sub(WYPoint a, WYPoint b) {
		return new WYPoint(a.x - b.x, a.y - b.y);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
