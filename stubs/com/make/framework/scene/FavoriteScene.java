// Stand-in for the maker's game framework: the favorite scene (one layer; back goes to the scene below).
package com.make.framework.scene;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.layers.BaseLayer;
import com.wiyun.engine.nodes.Scene;

public class FavoriteScene extends Scene {
	protected BaseLayer layer;

	public FavoriteScene(BaseLayer layer) {
		this.layer = layer;
		addChild(layer);
	}

	@Override
	protected boolean onBackButton() {
		if (layer.onBack()) return true;
		BaseActivity.popScene();
		return true;
	}
}
