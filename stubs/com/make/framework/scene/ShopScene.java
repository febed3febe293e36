// Stand-in for the maker's game framework: the shop scene (a game scene of one layer; back goes to the scene below).
package com.make.framework.scene;

import com.make.framework.layers.BaseLayer;

public class ShopScene extends GameScene {
	public ShopScene(BaseLayer layer) {
		super(layer);
	}
}
