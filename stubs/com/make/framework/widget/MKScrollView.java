// Stand-in for the maker's game framework: a scrolling view of an adapter's buttons (rows, or a grid in columns).
package com.make.framework.widget;

import java.util.ArrayList;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;

public class MKScrollView extends ColorLayer {
	public interface MKOnViewItemClick {
		void onItemClick(int position, Button convertView);
	}

	private static final float SLOP = 10;
	/** The item buttons, by position. */
	public ArrayList<Button> nodeCache = new ArrayList<Button>();
	protected MKBaseAdapter adapter;
	protected MKOnViewItemClick itemClick;
	/** Items side by side, scrolled sideways (else rows from the top, scrolled up and down). */
	protected boolean horizontal;
	protected float space, h_space, leftMargin, rightMargin, topMargin, bottomMargin;
	protected float offset;
	private boolean tracking, scrolling, downOnButton;
	private float downX, downY, lastX, lastY;

	public MKScrollView() {
		this(new WYColor4B(0, 0, 0, 0));
	}

	/** Anchored at its top centre by default. Its buttons sit at z -1, so at equal touch priority the view hears a drag on them first. */
	public MKScrollView(WYColor4B color) {
		super(color);
		setRelativeAnchorPoint(true);
		setAnchor(0.5f, 1f);
		setTouchEnabled(true);
	}

	public void setAdapter(MKBaseAdapter a) {
		for (Button b : nodeCache) removeChild(b, true);
		nodeCache.clear();
		adapter = a;
		offset = 0;
		if (a != null) {
			a.mMKScrollView = this;
			refresh();
		}
	}

	public void setOnVewItemClick(MKOnViewItemClick l) {
		itemClick = l;
	}

	/** Target of the item buttons' selectors. */
	public void onItemClick(int position) {
		if (position < 0 || position >= nodeCache.size()) return;
		Button b = nodeCache.get(position);
		if (adapter != null) adapter.onItemClicked(position, b);
		if (itemClick != null) itemClick.onItemClick(position, b);
	}

	/** Asks the adapter for every item again, reusing the buttons there are. */
	void refresh() {
		if (adapter == null) return;
		int n = adapter.getCount();
		for (int i = 0; i < n; i++) {
			Button old = i < nodeCache.size() ? nodeCache.get(i) : null;
			Button b = adapter.getView(i, old, this);
			if (b == old) continue;
			if (old != null) {
				removeChild(old, true);
				nodeCache.set(i, b);
			} else {
				nodeCache.add(b);
			}
			addChild(b, -1);
		}
		while (nodeCache.size() > n) removeChild(nodeCache.remove(nodeCache.size() - 1), true);
		layout();
	}

	public void setSize(float w, float h) {
		setContentSize(w, h);
		layout();
	}

	public void setHorizontal(boolean h) {
		horizontal = h;
		layout();
	}

	public void setVertical(boolean v) {
		horizontal = !v;
		layout();
	}

	/** Gap between items along the flow (between rows of a grid). */
	public void setSpace(float s) {
		space = s;
		layout();
	}

	/** Gap between the columns of a grid. */
	public void setH_space(float s) {
		h_space = s;
		layout();
	}

	public void setLeftMargin(float m) {
		leftMargin = m;
		layout();
	}

	public void setRightMargin(float m) {
		rightMargin = m;
		layout();
	}

	public void setTopMargin(float m) {
		topMargin = m;
		layout();
	}

	public void setBottomMargin(float m) {
		bottomMargin = m;
		layout();
	}

	/** Items per row when the rows flow downwards. */
	protected int columns(float itemW) {
		return 1;
	}

	private float itemW() {
		if (adapter != null && adapter.item_width > 0) return adapter.item_width;
		float w = 0;
		for (Button b : nodeCache) w = Math.max(w, b.getWidth() * b.getScaleX());
		return w;
	}

	private float itemH() {
		if (adapter != null && adapter.item_height > 0) return adapter.item_height;
		float h = 0;
		for (Button b : nodeCache) h = Math.max(h, b.getHeight() * b.getScaleY());
		return h;
	}

	private float maxOffset() {
		int n = nodeCache.size();
		if (n == 0) return 0;
		if (horizontal) {
			float iw = itemW();
			return Math.max(0, leftMargin + n * iw + (n - 1) * space + rightMargin - getWidth());
		}
		int cols = Math.max(1, columns(itemW()));
		int rows = (n + cols - 1) / cols;
		return Math.max(0, topMargin + rows * itemH() + (rows - 1) * space + bottomMargin - getHeight());
	}

	/** Places the buttons for the current scroll offset; those outside the view are hidden. */
	protected void layout() {
		if (nodeCache.isEmpty()) return;
		offset = Math.max(0, Math.min(offset, maxOffset()));
		float w = getWidth(), h = getHeight(), iw = itemW(), ih = itemH();
		int cols = horizontal ? nodeCache.size() : Math.max(1, columns(iw));
		float rowW = cols * iw + (cols - 1) * h_space;
		float x0 = leftMargin + Math.max(0, (w - leftMargin - rightMargin - rowW) / 2);
		for (int i = 0; i < nodeCache.size(); i++) {
			Button b = nodeCache.get(i);
			float x, y;
			if (horizontal) {
				x = leftMargin + i * (iw + space) + iw / 2 - offset;
				y = h / 2;
			} else {
				int r = i / cols, c = i % cols;
				x = x0 + c * (iw + h_space) + iw / 2;
				y = h - topMargin - r * (ih + space) - ih / 2 + offset;
			}
			b.setPosition(x, y);
			b.setVisible(x >= 0 && x <= w && y >= 0 && y <= h);
		}
	}

	private WYPoint gl(MotionEvent e) {
		return Director.getInstance().convertToGL(e.getX(), e.getY());
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		WYPoint p = gl(e);
		tracking = hitTest(p.x, p.y);
		if (!tracking) return false;
		scrolling = false;
		downX = lastX = p.x;
		downY = lastY = p.y;
		downOnButton = false;
		for (Button b : nodeCache) {
			if (b.isVisible() && b.isEnabled() && b.isTouchEnabled() && b.hitTest(p.x, p.y)) downOnButton = true;
		}
		return !downOnButton;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		if (!tracking) return false;
		WYPoint p = gl(e);
		if (!scrolling && maxOffset() > 0
				&& (horizontal ? Math.abs(p.x - downX) : Math.abs(p.y - downY)) > SLOP) {
			scrolling = true;
			for (Button b : nodeCache) b.wyTouchesCancelled(e);
		}
		if (scrolling) {
			offset += horizontal ? lastX - p.x : p.y - lastY;
			layout();
		}
		lastX = p.x;
		lastY = p.y;
		return scrolling || !downOnButton;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		if (!tracking) return false;
		tracking = false;
		return scrolling || !downOnButton;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		return wyTouchesEnded(e);
	}
}
