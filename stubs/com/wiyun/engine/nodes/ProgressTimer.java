// Stand-in for the game engine: shows a part (percentage 0..100) of a sprite's texture (recorded, not drawn).
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class ProgressTimer extends Node {
	private final Texture2D texture;
	private float percentage;

	public ProgressTimer(Texture2D texture) {
		this.texture = texture;
		if (texture != null) setContentSize(texture.getWidth(), texture.getHeight());
	}

	public static ProgressTimer make(Sprite sprite) {
		return new ProgressTimer(sprite.getTexture());
	}

	/**
	 * Does nothing in this stub; the engine's ProgressTimer uses the style to choose how the bar
	 * fills.
	 */
	public void setStyle(int style) {
	}

	public void setPercentage(float p) {
		percentage = Math.max(0, Math.min(100, p));
	}

	public float getPercentage() {
		return percentage;
	}

	@Override
	protected String describe() {
		return (texture != null ? texture + " " : "") + Math.round(percentage) + "%";
	}
}
