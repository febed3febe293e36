// Stand-in for the game engine: a slider, value 0..100 = the shown part of its bar (recorded, not drawn).
package com.wiyun.engine.nodes;

public class Slider extends Node {
	private final Node bar;
	private final boolean vertical;
	private float value;

	/**
	 * This stub ignores background and thumb; the engine's slider shows them.
	 */
	public Slider(Node background, Node bar, Node thumb, boolean vertical) {
		this.bar = bar;
		this.vertical = vertical;
		setContentSize(bar.getWidth(), bar.getHeight());
	}

	public static Slider make(Node background, Node bar, Node thumb, boolean vertical) {
		return new Slider(background, bar, thumb, vertical);
	}

	public void setValue(float value) {
		this.value = Math.max(0, Math.min(100, value));
	}

	public float getValue() {
		return value;
	}

	@Override
	protected String describe() {
		return bar.describe() + " " + (vertical ? "vertical " : "") + "value=" + Math.round(value);
	}
}
