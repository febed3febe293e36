// Stand-in for the maker's game framework: the favorite scene (a game scene of one layer; back goes to the scene below).
package com.make.framework.scene;

import com.make.framework.layers.BaseLayer;

public class FavoriteScene extends GameScene {
	public FavoriteScene(BaseLayer layer) {
		super(layer);
	}
}
