// Stand-in for the maker's game framework: a touchable sprite that reports down/move/up to its listener.
package com.make.framework.sprtite.extend;

import java.util.List;

import android.view.MotionEvent;

import com.make.framework.layers.BaseLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;

public class MKSprite extends Sprite {
	protected OnMKSpriteTouchListener listener;
	protected boolean tracking;
	protected int moveCount;
	/** Only a dragged sprite (MKRectLimitSprite) comes to the front when touched. */
	protected boolean bringToFront;
	protected boolean canDrag = true;
	protected float savedX, savedY;
	protected float lastX, lastY;
	private EatSpriteInfo esinfo;

	public MKSprite(Texture2D tex) {
		super(tex);
		setTouchEnabled(true);
	}

	public void setOnMKSpriteTouchListener(OnMKSpriteTouchListener l) {
		listener = l;
	}

	public void savePosition() {
		savedX = getPositionX();
		savedY = getPositionY();
	}

	public void setBringToFront(boolean b) {
		bringToFront = b;
	}

	public void setCanDrag(boolean b) {
		canDrag = b;
	}

	/** Marks the sprite as part of what gets eaten: its info (getEsinfo()) then exists for the layer to keep. */
	public void setSpriteToEat(BaseLayer layer) {
		getEsinfo();
	}

	public EatSpriteInfo getEsinfo() {
		if (esinfo == null) esinfo = new EatSpriteInfo(this);
		return esinfo;
	}

	/** Hook: accelerometer values passed on by the parent layer. */
	public void wyAccelerometerChanged(float accelX, float accelY, float accelZ) {
	}

	/** True if this sprite takes touches at all (a plain sprite without listener lets them through). */
	protected boolean takesTouches() {
		return listener != null;
	}

	protected WYPoint toGL(MotionEvent e) {
		return Director.getInstance().convertToGL(e.getX(), e.getY());
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		if (!takesTouches()) return false;
		WYPoint p = toGL(e);
		if (!hitTest(p.x, p.y)) return false;
		tracking = true;
		moveCount = 0;
		lastX = p.x;
		lastY = p.y;
		if (bringToFront && getParent() != null) {
			List<Node> sib = getParent().getChildren();
			int z = getZOrder();
			for (Node n : sib) z = Math.max(z, n.getZOrder());
			if (sib.get(sib.size() - 1) != this) getParent().reorderChild(this, z);
		}
		if (listener != null) listener.onClickDownSprite(this, getTag(), e);
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		if (!tracking) return false;
		moveCount++;
		WYPoint p = toGL(e);
		onDrag(p.x - lastX, p.y - lastY);
		lastX = p.x;
		lastY = p.y;
		if (listener != null && tracking) listener.onMoveSprite(this, getTag(), moveCount, e);
		return true;
	}

	/** Finger moved by dx, dy (world); a plain MKSprite stays where it is. */
	protected void onDrag(float dx, float dy) {
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		if (!tracking) return false;
		tracking = false;
		onRelease(e);
		return true;
	}

	protected void onRelease(MotionEvent e) {
		if (listener != null) listener.onClickUpSprite(this, getTag(), e);
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		if (!tracking) return false;
		tracking = false;
		return true;
	}

	@Override
	public void setEnabled(boolean e) {
		super.setEnabled(e);
		if (!e) tracking = false;
	}
}
