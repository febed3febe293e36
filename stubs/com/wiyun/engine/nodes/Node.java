// Stand-in for the game engine: scene-graph node (tree, transform, actions, timers, touch flags; no drawing).
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Repeat;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

public class Node extends BaseObject {
	private Node parent;
	private final ArrayList<Node> children = new ArrayList<Node>();
	private int z;
	private int tag = -1;
	private float posX, posY;
	private float anchorX = 0.5f, anchorY = 0.5f;
	private boolean relativeAnchor = true;
	private float width, height;
	private float scaleX = 1, scaleY = 1;
	private float rotation;
	private boolean visible = true;
	private boolean enabled = true;
	private boolean touchEnabled;
	private int touchPriority;
	private boolean running;
	private final ArrayList<Action> actions = new ArrayList<Action>();
	private final ArrayList<Timer> timers = new ArrayList<Timer>();

	private static class Timer {
		final TargetSelector selector;
		float left;

		Timer(TargetSelector selector, float left) {
			this.selector = selector;
			this.left = left;
		}
	}

	public Node() {
	}

	public static Node make() {
		return new Node();
	}

	// ---- tree ----

	public void addChild(Node child) {
		addChild(child, child.z, child.tag);
	}

	public void addChild(Node child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(Node child, int z, int tag) {
		if (child.parent != null) child.parent.removeChild(child, false);
		child.z = z;
		child.tag = tag;
		child.parent = this;
		int i = children.size();
		while (i > 0 && children.get(i - 1).z > z) i--;
		children.add(i, child);
		if (running) child.enterTree();
	}

	public void removeChild(Node child, boolean cleanup) {
		if (child == null || child.parent != this) return;
		children.remove(child);
		if (child.running) child.exitTree();
		child.parent = null;
		if (cleanup) child.cleanup();
	}

	public void removeChild(int tag, boolean cleanup) {
		removeChild(getChild(tag), cleanup);
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node c : new ArrayList<Node>(children)) removeChild(c, cleanup);
	}

	public void reorderChild(Node child, int z) {
		if (child == null || child.parent != this) return;
		children.remove(child);
		child.z = z;
		int i = children.size();
		while (i > 0 && children.get(i - 1).z > z) i--;
		children.add(i, child);
	}

	public Node getChild(int tag) {
		for (Node c : children) if (c.tag == tag) return c;
		return null;
	}

	/** A copy of the children, in drawing order (z, then order of adding). */
	public List<Node> getChildren() {
		return new ArrayList<Node>(children);
	}

	public Node getParent() {
		return parent;
	}

	public int getZOrder() {
		return z;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	/** Stops actions and timers of this node and all below it. */
	public void cleanup() {
		stopAllActions();
		timers.clear();
		for (Node c : new ArrayList<Node>(children)) c.cleanup();
	}

	void enterTree() {
		running = true;
		for (Node c : new ArrayList<Node>(children)) {
			if (!running) return;
			if (c.parent == this && !c.running) c.enterTree();
		}
		if (running) jOnEnter();
	}

	void exitTree() {
		for (Node c : new ArrayList<Node>(children)) {
			if (c.parent == this && c.running) c.exitTree();
		}
		running = false;
		jOnExit();
	}

	/** Called when the node comes into a running scene (after its children). */
	public void jOnEnter() {
	}

	/** Called when the node leaves a running scene (after its children). */
	public void jOnExit() {
	}

	/** True while the node is part of the running scene. */
	public boolean isRunning() {
		return running;
	}

	// ---- geometry ----

	public void setPosition(float x, float y) {
		posX = x;
		posY = y;
	}

	public float getPositionX() {
		return posX;
	}

	public float getPositionY() {
		return posY;
	}

	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setRelativeAnchorPoint(boolean relative) {
		relativeAnchor = relative;
	}

	public void setContentSize(float w, float h) {
		width = w;
		height = h;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	/** Degrees, clockwise. */
	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setEnabled(boolean e) {
		enabled = e;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Affine {a, b, c, d, tx, ty}: x' = a x + c y + tx, y' = b x + d y + ty. */
	private float[] nodeToParent() {
		float ax = anchorX * width, ay = anchorY * height;
		double r = Math.toRadians(rotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		float a = cos * scaleX, b = -sin * scaleX, c = sin * scaleY, d = cos * scaleY;
		float bx = relativeAnchor ? 0 : ax, by = relativeAnchor ? 0 : ay;
		return new float[] { a, b, c, d, posX + bx - (a * ax + c * ay), posY + by - (b * ax + d * ay) };
	}

	private float[] nodeToWorld() {
		float[] m = nodeToParent();
		for (Node p = parent; p != null; p = p.parent) {
			float[] q = p.nodeToParent();
			m = new float[] { q[0] * m[0] + q[2] * m[1], q[1] * m[0] + q[3] * m[1],
					q[0] * m[2] + q[2] * m[3], q[1] * m[2] + q[3] * m[3],
					q[0] * m[4] + q[2] * m[5] + q[4], q[1] * m[4] + q[3] * m[5] + q[5] };
		}
		return m;
	}

	/** A point in this node's space to world (design) coordinates. */
	public WYPoint convertToWorldSpace(float x, float y) {
		float[] m = nodeToWorld();
		return WYPoint.make(m[0] * x + m[2] * y + m[4], m[1] * x + m[3] * y + m[5]);
	}

	/** A world (design) point to this node's space. */
	public WYPoint convertToNodeSpace(float x, float y) {
		float[] m = nodeToWorld();
		float det = m[0] * m[3] - m[1] * m[2];
		if (det == 0) return WYPoint.make(0, 0);
		float dx = x - m[4], dy = y - m[5];
		return WYPoint.make((m[3] * dx - m[2] * dy) / det, (m[0] * dy - m[1] * dx) / det);
	}

	/** The node's box (0,0,width,height) in world coordinates (enclosing box if rotated). */
	public WYRect getBoundingBoxRelativeToWorld() {
		float[] m = nodeToWorld();
		float[] xs = { 0, width, 0, width }, ys = { 0, 0, height, height };
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			float x = m[0] * xs[i] + m[2] * ys[i] + m[4], y = m[1] * xs[i] + m[3] * ys[i] + m[5];
			minX = Math.min(minX, x);
			maxX = Math.max(maxX, x);
			minY = Math.min(minY, y);
			maxY = Math.max(maxY, y);
		}
		return WYRect.make(minX, minY, maxX - minX, maxY - minY);
	}

	public boolean hitTest(float worldX, float worldY) {
		return getBoundingBoxRelativeToWorld().containsPoint(WYPoint.make(worldX, worldY));
	}

	// ---- touch ----

	public void setTouchEnabled(boolean e) {
		touchEnabled = e;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	/** Higher priority gets touches first. */
	public void setTouchPriority(int p) {
		touchPriority = p;
	}

	public int getTouchPriority() {
		return touchPriority;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesCancelled(MotionEvent event) {
		return false;
	}

	/** True for a node that hands touches to its own children itself (a dialog). */
	protected boolean handlesChildTouches() {
		return false;
	}

	// ---- actions and timers ----

	public void runAction(Action action) {
		if (actions.remove(action)) action.stop();
		actions.add(action);
		action.start(this);
	}

	public void runActionForever(Action action) {
		runAction(new Repeat(action, -1));
	}

	public void runActionRepeat(Action action, int times) {
		runAction(new Repeat(action, times));
	}

	public void runActionSeq(Action... list) {
		runAction(Sequence.make(list));
	}

	public void stopAllActions() {
		ArrayList<Action> copy = new ArrayList<Action>(actions);
		actions.clear();
		for (Action a : copy) a.stop();
	}

	public void pauseAllActions() {
		for (Action a : actions) a.setPaused(true);
	}

	public void pauseAllActions(boolean includeChildren) {
		pauseAllActions();
		if (includeChildren) for (Node c : children) c.pauseAllActions(true);
	}

	public void resumeAllActions() {
		for (Action a : actions) a.setPaused(false);
	}

	/** Calls the selector once, after delay seconds of running-scene time. */
	public void scheduleOnce(TargetSelector selector, float delay) {
		timers.add(new Timer(selector, delay));
	}

	/** One frame: advance the running actions and timers by dt seconds. */
	void tick(float dt) {
		if (!actions.isEmpty()) {
			for (Action a : new ArrayList<Action>(actions)) {
				if (!running) return;
				if (!actions.contains(a) || a.isPaused()) continue;
				a.step(dt);
				if (a.isRunning() && a.isDone() && actions.remove(a)) a.stop();
			}
		}
		if (!timers.isEmpty()) {
			for (Timer t : new ArrayList<Timer>(timers)) {
				if (!running) return;
				if (!timers.contains(t)) continue;
				t.left -= dt;
				if (t.left <= 0) {
					timers.remove(t);
					t.selector.invoke();
				}
			}
		}
	}

	// ---- printed screen ----

	/** Texture path, label text or the like, for the printed screen. */
	protected String describe() {
		return "";
	}

	/** State words printed after the position (e.g. "disabled"). */
	protected String flags() {
		StringBuilder sb = new StringBuilder();
		if (!enabled) sb.append(" disabled");
		if (rotation != 0) sb.append(" rot=").append(Math.round(rotation));
		return sb.toString();
	}
}
