// Stand-in for the maker's game framework: reloads dynamic sprites after a resume (nothing to reload without GL).
package com.make.framework.sprtite.extend;

public class DynamicSpriteFactory {
	private static final DynamicSpriteFactory INSTANCE = new DynamicSpriteFactory();

	public static DynamicSpriteFactory getInstance() {
		return INSTANCE;
	}

	/** Plain: there are no GL textures to rebuild. */
	public void resume() {
	}
}
