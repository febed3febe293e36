// Framework ads: moves registered controls up by the banner height while ads are shown.
package com.make.framework.Ad;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.InAppBilling;
import com.wiyun.engine.nodes.Node;

public class AdSpritePositionManager {

	private static final AdSpritePositionManager instance = new AdSpritePositionManager();
	private final List<Node> nodes = new ArrayList<Node>();
	private final WeakHashMap<Node, Float> ownY = new WeakHashMap<Node, Float>();

	public static AdSpritePositionManager getInstance() {
		return instance;
	}

	public void addAdSprite(Node node) {
		if (node == null || nodes.contains(node)) return;
		if (!ownY.containsKey(node)) ownY.put(node, node.getPositionY());
		nodes.add(node);
	}

	public void removAdSprite(Node node) {
		nodes.remove(node);
	}

	public void updateAdSpritePosition() {
		float offset = InAppBilling.isShowADs() ? BaseApplication.AD_HEIGHT : 0;
		for (Node node : nodes) {
			node.setPosition(node.getPositionX(), ownY.get(node) + offset);
		}
	}
}
