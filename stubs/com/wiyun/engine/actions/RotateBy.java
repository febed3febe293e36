// Stand-in for the game engine: turns a node by an angle (degrees, clockwise) over a duration.
package com.wiyun.engine.actions;

public class RotateBy extends Action {
	private final float angle;
	private float startAngle;

	private RotateBy(float d, float angle) {
		duration = d;
		this.angle = angle;
	}

	public static RotateBy make(float duration, float angle) {
		return new RotateBy(duration, angle);
	}

	@Override
	protected void onStart() {
		startAngle = target.getRotation();
	}

	@Override
	protected void update(float t) {
		target.setRotation(startAngle + angle * t);
	}
}
