// Stand-in for the game engine: base of actions, advanced by the Director's clock through their node.
package com.wiyun.engine.actions;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.nodes.Node;

public abstract class Action extends BaseObject {
	public interface Callback {
		void onStart(int actionPointer);

		void onUpdate(int actionPointer, float t);

		void onStop(int actionPointer);
	}

	protected float duration;
	protected float elapsed;
	protected Node target;
	private boolean running;
	private boolean paused;
	private Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isPaused() {
		return paused;
	}

	public float getDuration() {
		return duration;
	}

	/** Starts (or restarts) on a node; the state of an earlier run is reset. */
	public void start(Node node) {
		target = node;
		elapsed = 0;
		paused = false;
		running = true;
		onStart();
		if (callback != null) callback.onStart(getPointer());
	}

	protected void onStart() {
	}

	/** Advances by dt seconds. */
	public void step(float dt) {
		elapsed += dt;
		float t = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
		update(t);
		if (callback != null && running) callback.onUpdate(getPointer(), t);
	}

	/** t runs from 0 to 1 over the duration. */
	protected void update(float t) {
	}

	public boolean isDone() {
		return elapsed >= duration;
	}

	/** Ends the run (finished or stopped); onStop is reported once. */
	public void stop() {
		if (!running) return;
		running = false;
		paused = false;
		if (callback != null) callback.onStop(getPointer());
	}

	public void setPaused(boolean p) {
		paused = p && running;
	}
}
