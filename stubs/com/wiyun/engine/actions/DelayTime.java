// Stand-in for the game engine: does nothing for a duration.
package com.wiyun.engine.actions;

public class DelayTime extends Action {
	private DelayTime(float d) {
		duration = d;
	}

	public static DelayTime make(float duration) {
		return new DelayTime(duration);
	}
}
