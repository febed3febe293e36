// Stand-in for the game engine: a button (normal/selected/disabled/focused nodes; click on an up inside).
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Draws nothing, unlike the engine's button: the state node chosen from enabled, pressed and
 * selected appears only in the printed screen. A press inside the box starts tracking, and the
 * selector runs only if the release is also inside.
 */
public class Button extends Node {
	private Node normal, selected, disabled, focused;
	private TargetSelector selector;
	private boolean isSelected;
	private boolean pressed;

	public Button(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		this.normal = normal;
		this.selected = selected;
		this.disabled = disabled;
		this.focused = focused;
		this.selector = selector;
		setTouchEnabled(true);
		fitSize();
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused) {
		return new Button(normal, selected, disabled, focused, null);
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		return new Button(normal, selected, disabled, focused, selector);
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, Object target, String method) {
		return new Button(normal, selected, disabled, focused, new TargetSelector(target, method, null));
	}

	private void fitSize() {
		if (normal != null) setContentSize(normal.getWidth() * normal.getScaleX(), normal.getHeight() * normal.getScaleY());
	}

	public void setSelected(boolean s) {
		isSelected = s;
	}

	/** New textures for the state nodes; a null keeps the old one. */
	public void setTexture(Texture2D n, Texture2D s, Texture2D d, Texture2D f) {
		normal = withTexture(normal, n);
		selected = withTexture(selected, s);
		disabled = withTexture(disabled, d);
		focused = withTexture(focused, f);
		fitSize();
	}

	private static Node withTexture(Node node, Texture2D tex) {
		if (tex == null) return node;
		if (node instanceof Sprite) {
			((Sprite) node).setTexture(tex);
			return node;
		}
		return Sprite.make(tex);
	}

	/** The state node now shown. */
	private Node getShownNode() {
		if (!isEnabled() && disabled != null) return disabled;
		if ((pressed || isSelected) && selected != null) return selected;
		return normal;
	}

	private boolean inside(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		return hitTest(p.x, p.y);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		pressed = inside(e);
		return pressed;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		return pressed;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		if (!pressed) return false;
		pressed = false;
		if (inside(e) && selector != null) selector.invoke();
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		boolean was = pressed;
		pressed = false;
		return was;
	}

	@Override
	protected String describe() {
		Node shown = getShownNode();
		return shown == null ? "" : shown.describe();
	}

	@Override
	protected String flags() {
		String f = isEnabled() ? " enabled" : " disabled";
		if (isSelected || pressed) f += " selected";
		return getRotation() != 0 ? f + " rot=" + Math.round(getRotation()) : f;
	}
}
