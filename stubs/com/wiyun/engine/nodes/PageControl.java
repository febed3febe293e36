// Stand-in for the game engine: pages side by side; a tap clicks a page, a swipe turns pages.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws nothing, whereas the engine's page control draws its pages. A move drags the pages by its
 * x offset. A release within 15 units of the press counts as a tap on the page hit. A longer swipe
 * turns one page once it covers a quarter step, at most 80 units.
 */
public class PageControl extends Node {
	public interface IPageControlCallback {
		void onPageClicked(int pageControlPointer, int index);

		void onPageChanged(int pageControlPointer, int index);

		void onPagePositionChanged(int pageControlPointer, int pagePointer, float offset);
	}

	private static final float TAP_SLOP = 15;
	private final List<Node> pages = new ArrayList<Node>();
	private IPageControlCallback callback;
	private int current;
	private float spacing;
	private float offset;
	private boolean tracking;
	private float startX, startY;

	public PageControl() {
		setContentSize(Director.WINDOW_WIDTH, Director.WINDOW_HEIGHT);
		setTouchEnabled(true);
	}

	public static PageControl make() {
		return new PageControl();
	}

	public void addPage(Node page) {
		pages.add(page);
		addChild(page);
		layout();
	}

	public void setCallback(IPageControlCallback callback) {
		this.callback = callback;
	}

	public void setInitialPage(int index) {
		current = Math.max(0, Math.min(index, pages.size() - 1));
		layout();
	}

	public void setPageSpacing(float spacing) {
		this.spacing = spacing;
		layout();
	}

	@Override
	public void setContentSize(float w, float h) {
		super.setContentSize(w, h);
		layout();
	}

	private float step() {
		float w = 0;
		for (Node p : pages) w = Math.max(w, p.getWidth() * p.getScaleX());
		return w + spacing;
	}

	private void layout() {
		float step = step();
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).setPosition(getWidth() / 2 + (i - current) * step + offset, getHeight() / 2);
		}
	}

	private WYPoint point(MotionEvent e) {
		return Director.getInstance().convertToGL(e.getX(), e.getY());
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		WYPoint p = point(e);
		tracking = hitTest(p.x, p.y);
		startX = p.x;
		startY = p.y;
		return tracking;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		if (!tracking) return false;
		offset = point(e).x - startX;
		layout();
		if (callback != null && current < pages.size()) {
			callback.onPagePositionChanged(getPointer(), pages.get(current).getPointer(), offset);
		}
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		if (!tracking) return false;
		tracking = false;
		WYPoint p = point(e);
		float dx = p.x - startX, dy = p.y - startY;
		offset = 0;
		if (Math.abs(dx) < TAP_SLOP && Math.abs(dy) < TAP_SLOP) {
			layout();
			for (int i = 0; i < pages.size(); i++) {
				Node page = pages.get(i);
				if (page.isVisible() && page.hitTest(p.x, p.y)) {
					if (callback != null) callback.onPageClicked(getPointer(), i);
					break;
				}
			}
			return true;
		}
		int old = current;
		float threshold = Math.min(step() / 4, 80);
		if (dx <= -threshold && current < pages.size() - 1) current++;
		else if (dx >= threshold && current > 0) current--;
		layout();
		if (current != old && callback != null) callback.onPageChanged(getPointer(), current);
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		if (!tracking) return false;
		tracking = false;
		offset = 0;
		layout();
		return true;
	}
}
