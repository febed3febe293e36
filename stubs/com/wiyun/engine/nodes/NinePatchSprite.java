// Stand-in for the game engine: a stretchable sprite (its content size is whatever is set).
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class NinePatchSprite extends Sprite {
	/**
	 * patchRect is ignored in this stub; the engine stretches the texture by it.
	 */
	public NinePatchSprite(Texture2D tex, WYRect patchRect) {
		super(tex);
		setAutoFit(true);
	}

	public static NinePatchSprite make(Texture2D tex, WYRect patchRect) {
		return new NinePatchSprite(tex, patchRect);
	}
}
