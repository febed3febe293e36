// Stand-in for the game engine: a scene, the root that the Director runs.
package com.wiyun.engine.nodes;

public class Scene extends Node {
	public Scene() {
		setContentSize(Director.WINDOW_WIDTH, Director.WINDOW_HEIGHT);
		setRelativeAnchorPoint(false);
	}

	/** The back key, handed over by the Director; true if taken. */
	protected boolean onBackButton() {
		return false;
	}
}
