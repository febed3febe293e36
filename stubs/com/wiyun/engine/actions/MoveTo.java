// Stand-in for the game engine: moves a node from one point to another over a duration.
package com.wiyun.engine.actions;

public class MoveTo extends Action {
	private final float sx, sy, ex, ey;

	private MoveTo(float d, float sx, float sy, float ex, float ey) {
		duration = d;
		this.sx = sx;
		this.sy = sy;
		this.ex = ex;
		this.ey = ey;
	}

	public static MoveTo make(float duration, float startX, float startY, float endX, float endY) {
		return new MoveTo(duration, startX, startY, endX, endY);
	}

	@Override
	protected void update(float t) {
		target.setPosition(sx + (ex - sx) * t, sy + (ey - sy) * t);
	}
}
