// Stand-in for the game engine: runs an action n times, or forever (n < 0); an instant action runs once a frame.
package com.wiyun.engine.actions;

public class Repeat extends Action {
	private final Action inner;
	private final int times;
	private int count;

	public Repeat(Action inner, int times) {
		this.inner = inner;
		this.times = times;
		duration = times < 0 ? Float.MAX_VALUE : inner.getDuration() * times;
	}

	@Override
	protected void onStart() {
		count = 0;
		inner.start(target);
	}

	@Override
	public void step(float dt) {
		inner.step(dt);
		if (!isRunning() || !inner.isDone()) return;
		inner.stop();
		count++;
		if (isRunning() && !isDone()) inner.start(target);
	}

	@Override
	public boolean isDone() {
		return times >= 0 && count >= times;
	}

	@Override
	public void stop() {
		inner.stop();
		super.stop();
	}

	@Override
	public void setPaused(boolean p) {
		super.setPaused(p);
		inner.setPaused(p);
	}
}
