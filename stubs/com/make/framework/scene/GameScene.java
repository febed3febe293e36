// Stand-in for the maker's game framework: the game scene, a stack of layers (the one below waits hidden for coming back).
package com.make.framework.scene;

import java.util.ArrayList;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.layers.BaseLayer;
import com.wiyun.engine.nodes.Scene;

public class GameScene extends Scene {
	private final ArrayList<BaseLayer> layers = new ArrayList<BaseLayer>();

	public GameScene(BaseLayer layer) {
		push(layer);
	}

	private void push(BaseLayer layer) {
		layers.add(layer);
		layer.setGameScene(this);
		addChild(layer);
	}

	/** Puts layer on top and resumes it; the old top is dropped for good (dropOld) or kept hidden for coming back. */
	public void addLayer(BaseLayer layer, boolean dropOld) {
		BaseLayer top = getTopLayer();
		if (top != null) {
			if (dropOld) {
				layers.remove(top);
				top.destroyLayer();
				removeChild(top, true);
			} else {
				top.onRemoved();
				top.setVisible(false);
			}
		}
		push(layer);
		layer.resume(false);
	}

	/** Removes the top layer; the one below is shown again (onReAdd). With one layer, back to the scene below. */
	public void back() {
		if (layers.size() < 2) {
			BaseActivity.popScene();
			return;
		}
		BaseLayer top = layers.remove(layers.size() - 1);
		top.onRemoved();
		removeChild(top, true);
		BaseLayer below = getTopLayer();
		below.setVisible(true);
		below.onReAdd();
	}

	public BaseLayer getTopLayer() {
		return layers.isEmpty() ? null : layers.get(layers.size() - 1);
	}

	@Override
	protected boolean onBackButton() {
		BaseLayer top = getTopLayer();
		if (top != null && top.onBack()) return true;
		BaseActivity.popScene();
		return true;
	}
}
