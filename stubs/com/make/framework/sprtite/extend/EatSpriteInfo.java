// Stand-in for the maker's game framework: a decoration to redraw on the eat screen (texture and world x, y).
package com.make.framework.sprtite.extend;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;

public class EatSpriteInfo {
	private final MKSprite sprite;

	/** Follows the sprite: texture and position are read when asked. */
	public EatSpriteInfo(MKSprite sprite) {
		this.sprite = sprite;
	}

	public Texture2D getTex_eat() {
		return sprite.getTexture();
	}

	public float getX() {
		return world().x;
	}

	public float getY() {
		return world().y;
	}

	private WYPoint world() {
		if (sprite.getParent() == null) return WYPoint.make(sprite.getPositionX(), sprite.getPositionY());
		return sprite.getParent().convertToWorldSpace(sprite.getPositionX(), sprite.getPositionY());
	}
}
