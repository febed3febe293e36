// Stand-in for the game engine: texture manager (nothing is held in GL memory, so removing is a no-op).
package com.wiyun.engine.opengl;

public class TextureManager {
	private static final TextureManager INSTANCE = new TextureManager();

	public static TextureManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Does nothing in this stub; the engine releases the texture.
	 */
	public void removeTexture(Texture2D tex, boolean removeFromCache) {
	}
}
