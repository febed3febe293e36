// Stand-in for the maker's game framework: a sprite that follows the finger, kept in a rect or bounced back from a drop target.
package com.make.framework.sprtite.extend;

import android.view.MotionEvent;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

public class MKRectLimitSprite extends MKSprite {
	public interface BounceSpriteListener {
		void bounceBack(MKRectLimitSprite sprite, int tag, MotionEvent event);
	}

	protected WYRect rect;
	/** false: the position stays inside rect; true: rect is the drop target, a miss goes back. */
	protected boolean isBounce;
	private BounceSpriteListener bounceListener;

	public MKRectLimitSprite(Texture2D tex, WYRect rect, boolean isBounce) {
		super(tex);
		this.rect = rect;
		this.isBounce = isBounce;
		bringToFront = true;
	}

	public void setRect(WYRect rect) {
		this.rect = rect;
	}

	public void setBounceSpriteListener(BounceSpriteListener l) {
		bounceListener = l;
	}

	@Override
	protected boolean takesTouches() {
		return true;
	}

	@Override
	protected void onDrag(float dx, float dy) {
		if (!canDrag) return;
		float sx = 1, sy = 1;
		for (com.wiyun.engine.nodes.Node p = getParent(); p != null; p = p.getParent()) {
			sx *= p.getScaleX();
			sy *= p.getScaleY();
		}
		float x = getPositionX() + dx / sx, y = getPositionY() + dy / sy;
		if (!isBounce && rect != null) {
			x = Math.max(rect.origin.x, Math.min(rect.origin.x + rect.size.width, x));
			y = Math.max(rect.origin.y, Math.min(rect.origin.y + rect.size.height, y));
		}
		setPosition(x, y);
	}

	@Override
	protected void onRelease(MotionEvent e) {
		if (!isBounce || rect == null) {
			super.onRelease(e);
			return;
		}
		WYPoint w = getParent() == null ? WYPoint.make(getPositionX(), getPositionY())
				: getParent().convertToWorldSpace(getPositionX(), getPositionY());
		if (rect.containsPoint(w)) {
			super.onRelease(e);
		} else {
			setPosition(savedX, savedY);
			if (bounceListener != null) bounceListener.bounceBack(this, getTag(), e);
		}
	}
}
