// Stand-in for the game engine: a sprite showing a texture (path and size kept; no drawing).
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.opengl.Texture2D;

public class Sprite extends Node {
	private Texture2D texture;
	private int alpha = 255;
	private boolean autoFit;

	public Sprite() {
	}

	public Sprite(Texture2D tex) {
		setTexture(tex);
	}

	public static Sprite make(Texture2D tex) {
		return new Sprite(tex);
	}

	/** The sprite that has this pointer number. */
	public static Sprite from_3(int pointer) {
		return (Sprite) BaseObject.fromPointer(pointer);
	}

	/** Takes the texture; the content size becomes the texture's unless auto-fit is on. */
	public void setTexture(Texture2D tex) {
		texture = tex;
		if (!autoFit && tex != null) setContentSize(tex.getWidth(), tex.getHeight());
	}

	public Texture2D getTexture() {
		return texture;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	/** On: the texture is stretched to the content size, which then stays as set. */
	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	@Override
	protected String describe() {
		return texture == null ? "" : texture.toString();
	}

	@Override
	protected String flags() {
		return (alpha < 255 ? " alpha=" + alpha : "") + super.flags();
	}
}
