// Stand-in for the game engine: runs actions one after another.
package com.wiyun.engine.actions;

public class Sequence extends Action {
	private final Action[] actions;
	private int index;

	private Sequence(Action[] actions) {
		this.actions = actions;
		for (Action a : actions) duration += a.getDuration();
	}

	public static Sequence make(Action... actions) {
		return new Sequence(actions);
	}

	@Override
	protected void onStart() {
		index = 0;
		if (actions.length > 0) actions[0].start(target);
	}

	@Override
	public void step(float dt) {
		if (index >= actions.length) return;
		Action cur = actions[index];
		cur.step(dt);
		if (!isRunning() || !cur.isDone()) return;
		cur.stop();
		if (!isRunning()) return;
		index++;
		if (index < actions.length) actions[index].start(target);
	}

	@Override
	public boolean isDone() {
		return index >= actions.length;
	}

	@Override
	public void stop() {
		if (isRunning() && index < actions.length) actions[index].stop();
		super.stop();
	}

	@Override
	public void setPaused(boolean p) {
		super.setPaused(p);
		if (index < actions.length) actions[index].setPaused(p);
	}
}
