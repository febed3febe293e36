// Stand-in for the game engine: a modal dialog node shown on top of the running scene (title, message, buttons).
package com.wiyun.engine.dialog;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

public class Dialog extends Node {
	private static final int Z_ON_TOP = 100000;
	private Node background;
	private Label title, message;
	private final List<Button> buttons = new ArrayList<Button>();
	private final List<Label> labels = new ArrayList<Label>();
	private final List<TargetSelector> selectors = new ArrayList<TargetSelector>();
	/** 0 = alone in its row, 1 = left column, 2 = right column. */
	private final List<Integer> columns = new ArrayList<Integer>();
	private Button pressed;

	public Dialog() {
		setContentSize(Director.WINDOW_WIDTH, Director.WINDOW_HEIGHT);
		setRelativeAnchorPoint(false);
		setTouchEnabled(true);
		setTouchPriority(Integer.MAX_VALUE);
	}

	public static Dialog make() {
		return new Dialog();
	}

	public void setBackground(Node bg) {
		if (background != null) removeChild(background, false);
		background = bg;
		if (bg != null) addChild(bg, 0);
	}

	public void setTitle(Label label) {
		if (title != null) removeChild(title, false);
		title = label;
		if (label != null) addChild(label, 1);
	}

	public void setMessage(Label label) {
		if (message != null) removeChild(message, false);
		message = label;
		if (label != null) addChild(label, 1);
	}

	/** A button on its own row; a click closes the dialog and calls the selector (if any). */
	public void addButton(Button button, Label label, TargetSelector selector) {
		add(button, label, selector, 0);
	}

	public void addTwoColumnsButton(Button left, Label leftLabel, TargetSelector leftSelector,
			Button right, Label rightLabel, TargetSelector rightSelector) {
		add(left, leftLabel, leftSelector, 1);
		add(right, rightLabel, rightSelector, 2);
	}

	private void add(Button button, Label label, TargetSelector selector, int column) {
		button.setSelected(false);
		addChild(button, 2);
		if (label != null) addChild(label, 3);
		buttons.add(button);
		labels.add(label);
		selectors.add(selector);
		columns.add(column);
	}

	/** Lays the dialog out and puts it on top of the running scene. */
	public void show(boolean animated) {
		Scene scene = Director.getInstance().getRunningScene();
		if (scene == null) return;
		layout();
		scene.addChild(this, Z_ON_TOP);
	}

	public void dismiss() {
		pressed = null;
		if (getParent() != null) getParent().removeChild(this, true);
	}

	private void layout() {
		float cx = Director.WINDOW_WIDTH / 2f, cy = Director.WINDOW_HEIGHT / 2f;
		float bw = 400, bh = 300;
		if (background != null) {
			background.setPosition(cx, cy);
			bw = background.getWidth() * background.getScaleX();
			bh = background.getHeight() * background.getScaleY();
		}
		if (title != null) title.setPosition(cx, cy + bh / 2 - Math.max(30, bh * 0.15f));
		if (message != null) message.setPosition(cx, title != null ? cy + bh * 0.05f : cy + bh * 0.1f);
		float rowY = cy - bh / 2 + 20, rowH = 0;
		for (int i = buttons.size() - 1; i >= 0; i--) {
			Button b = buttons.get(i);
			int col = columns.get(i);
			float h = b.getHeight() * b.getScaleY();
			if (col != 1 || i == buttons.size() - 1 || columns.get(i + 1) != 2) {
				rowY += rowH / 2 + (rowH > 0 ? 10 : 0);
				rowH = h;
				if (col == 2 && i > 0 && columns.get(i - 1) == 1) {
					Button left = buttons.get(i - 1);
					rowH = Math.max(h, left.getHeight() * left.getScaleY());
				}
				rowY += rowH / 2;
			}
			float x = col == 0 ? cx : col == 1 ? cx - bw / 4 : cx + bw / 4;
			b.setPosition(x, rowY);
			if (labels.get(i) != null) labels.get(i).setPosition(x, rowY);
		}
	}

	@Override
	protected boolean handlesChildTouches() {
		return true;
	}

	private Button buttonAt(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		for (Button b : buttons) {
			if (b.getParent() == this && b.isVisible() && b.isEnabled() && b.hitTest(p.x, p.y)) return b;
		}
		return null;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		pressed = buttonAt(e);
		if (pressed != null) pressed.setSelected(true);
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		Button b = pressed;
		pressed = null;
		if (b == null) return true;
		b.setSelected(false);
		if (buttonAt(e) == b) {
			TargetSelector s = selectors.get(buttons.indexOf(b));
			dismiss();
			if (s != null) s.invoke();
		}
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		if (pressed != null) pressed.setSelected(false);
		pressed = null;
		return true;
	}
}
