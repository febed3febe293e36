// Stand-in for the maker's game framework: a column of text items on a panel, hidden until shown.
package com.make.framework.layers;

import java.util.ArrayList;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

public class MenuLayer extends BaseLayer {
	private final ArrayList<String> texts = new ArrayList<String>();
	private final ArrayList<TargetSelector> selectors = new ArrayList<TargetSelector>();
	private float itemHeight = 60, itemSpace = 20, margin = 20, itemWidth = 360;
	private ColorLayer panel;

	public MenuLayer() {
		super();
		setVisible(false);
		setTouchEnabled(true);
	}

	public void setItemHeight(float h) {
		itemHeight = h;
	}

	public void setItemSpace(float s) {
		itemSpace = s;
	}

	public void setMargin(float m) {
		margin = m;
	}

	public void addMenuItem(String text, Object target, String method) {
		texts.add(text);
		selectors.add(new TargetSelector(target, method, null));
	}

	/** Builds the panel: items top down, centred on the screen. */
	public void createMenu() {
		if (panel != null) removeChild(panel, true);
		int n = texts.size();
		float h = 2 * margin + n * itemHeight + Math.max(0, n - 1) * itemSpace, w = itemWidth + 2 * margin;
		panel = ColorLayer.make(new WYColor4B(0, 0, 0, 180));
		panel.setContentSize(w, h);
		panel.setPosition((getWidth() - w) / 2, (getHeight() - h) / 2);
		addChild(panel);
		for (int i = 0; i < n; i++) {
			Label label = Label.make(texts.get(i), itemHeight / 2);
			label.setContentSize(itemWidth, itemHeight);
			Button b = Button.make(label, null, null, null, selectors.get(i));
			b.setPosition(w / 2, h - margin - i * (itemHeight + itemSpace) - itemHeight / 2);
			panel.addChild(b);
		}
	}

	public void showMenu() {
		setVisible(true);
	}

	public void closeMenu() {
		setVisible(false);
	}

	public void close() {
		closeMenu();
	}

	/** While shown, touches outside the items stop here. */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		return true;
	}
}
