// Stand-in for the game engine: a rectangle (origin at its bottom left, and size).
package com.wiyun.engine.types;

public class WYRect {
	public WYPoint origin;
	public WYSize size;

	public WYRect(float x, float y, float width, float height) {
		origin = new WYPoint(x, y);
		size = new WYSize(width, height);
	}

	public static WYRect make(float x, float y, float width, float height) {
		return new WYRect(x, y, width, height);
	}

	public boolean containsPoint(WYPoint p) {
		return p != null && p.x >= origin.x && p.x <= origin.x + size.width
				&& p.y >= origin.y && p.y <= origin.y + size.height;
	}

	@Override
	public String toString() {
		return "[" + origin.x + "," + origin.y + " " + size.width + "x" + size.height + "]";
	}
}
