// Stand-in for the game engine: instant action calling a method by name (reflection).
package com.wiyun.engine.actions;

import com.wiyun.engine.utils.TargetSelector;

public class CallFunc extends Action {
	private final TargetSelector selector;
	private boolean called;

	private CallFunc(Object target, String method) {
		selector = new TargetSelector(target, method, null);
	}

	public static CallFunc make(Object target, String method) {
		return new CallFunc(target, method);
	}

	@Override
	protected void onStart() {
		called = false;
	}

	@Override
	protected void update(float t) {
		if (called) return;
		called = true;
		selector.invoke();
	}
}
