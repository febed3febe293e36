// Stand-in for the game engine: a layer filled with a colour (kept, not drawn).
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor4B;

public class ColorLayer extends Layer {
	private final WYColor4B color;

	public ColorLayer(WYColor4B color) {
		this.color = color;
	}

	public static ColorLayer make(WYColor4B color) {
		return new ColorLayer(color);
	}

	@Override
	protected String describe() {
		return color.a == 0 ? "" : "color=" + color.r + "," + color.g + "," + color.b + "," + color.a;
	}
}
