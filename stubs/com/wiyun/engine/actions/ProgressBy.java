// Stand-in for the game engine: changes a ProgressTimer's percentage by a delta over a duration.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.ProgressTimer;

public class ProgressBy extends Action {
	private final float delta;
	private float from;

	private ProgressBy(float d, float delta) {
		duration = d;
		this.delta = delta;
	}

	public static ProgressBy make(float duration, float delta) {
		return new ProgressBy(duration, delta);
	}

	@Override
	protected void onStart() {
		from = target instanceof ProgressTimer ? ((ProgressTimer) target).getPercentage() : 0;
	}

	@Override
	protected void update(float t) {
		if (target instanceof ProgressTimer) ((ProgressTimer) target).setPercentage(from + delta * t);
	}
}
