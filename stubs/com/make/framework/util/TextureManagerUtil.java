// Stand-in for the maker's game framework: makes textures and keeps them in the caller's cache list.
package com.make.framework.util;

import java.util.ArrayList;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;

public class TextureManagerUtil {
	private static final TextureManagerUtil INSTANCE = new TextureManagerUtil();

	public static TextureManagerUtil getInstance() {
		return INSTANCE;
	}

	/** The texture of an asset; added to cache when one is given. */
	public Texture2D createTexture(String path, ArrayList<Texture2D> cache) {
		Texture2D tex = Texture2D.make(path);
		if (cache != null) cache.add(tex);
		return tex;
	}

	/** Removes every texture of the list from the engine's manager and empties the list. */
	public void recycle(ArrayList<Texture2D> list, boolean removeFromCache) {
		for (Texture2D t : list) removeTexture(t, removeFromCache);
		list.clear();
	}

	public void removeTexture(Texture2D tex, boolean removeFromCache) {
		if (tex != null) TextureManager.getInstance().removeTexture(tex, removeFromCache);
	}
}
