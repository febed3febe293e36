// Stand-in for the game engine: the Director (scenes, 60 fps clock on the main looper, touches, back key, accelerometer, printed screen).
package com.wiyun.engine.nodes;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Director {
	/** Design size: 480 x 800, origin bottom left. */
	public static final int WINDOW_WIDTH = 480;
	public static final int WINDOW_HEIGHT = 800;
	private static final long FRAME_MS = 16;
	private static final Director INSTANCE = new Director();

	private Context context;
	private View glView;
	private final ArrayList<Scene> scenes = new ArrayList<Scene>();
	private boolean paused;
	private long lastFrame;
	private Handler handler;
	private final ArrayList<Layer> accelerometerLayers = new ArrayList<Layer>();
	private SensorEventListener sensorListener;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (paused || getRunningScene() == null) return;
			long now = SystemClock.uptimeMillis();
			float dt = Math.min(0.25f, Math.max(0, (now - lastFrame) / 1000f));
			lastFrame = now;
			tick(dt);
			loop();
		}
	};

	private Director() {
	}

	public static Director getInstance() {
		return INSTANCE;
	}

	// ---- context and view ----

	public void attachContext(Context ctx) {
		context = ctx;
		registerSensor();
	}

	public Context getContext() {
		return context;
	}

	/** The stand-in for the GL view: a plain View whose touches go to the Director. */
	public View getGLView(Context ctx) {
		attachContext(ctx);
		if (glView == null || glView.getContext() != ctx) {
			glView = new View(ctx) {
				@Override
				public boolean onTouchEvent(MotionEvent event) {
					return dispatchTouch(event);
				}
			};
		}
		return glView;
	}

	/** Window pixels (y down) to design coordinates (y up). */
	public WYPoint convertToGL(float x, float y) {
		float w = WINDOW_WIDTH, h = WINDOW_HEIGHT;
		if (glView != null && glView.getWidth() > 0 && glView.getHeight() > 0) {
			w = glView.getWidth();
			h = glView.getHeight();
		} else if (context != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			if (dm.widthPixels > 0 && dm.heightPixels > 0) {
				w = dm.widthPixels;
				h = dm.heightPixels;
			}
		}
		return WYPoint.make(x * WINDOW_WIDTH / w, (h - y) * WINDOW_HEIGHT / h);
	}

	// ---- scenes ----

	public Scene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	public void runWithScene(Scene scene) {
		if (getRunningScene() != null) {
			replaceScene(scene);
			return;
		}
		scenes.add(scene);
		scene.enterTree();
		lastFrame = SystemClock.uptimeMillis();
		loop();
	}

	/** The running scene leaves for good (cleaned up); the new one runs. */
	public void replaceScene(Scene scene) {
		Scene old = getRunningScene();
		if (old != null) {
			scenes.remove(scenes.size() - 1);
			if (old.isRunning()) old.exitTree();
			old.cleanup();
		}
		scenes.add(scene);
		scene.enterTree();
		loop();
	}

	/** The running scene waits below (it leaves the running tree; its actions wait); the new one runs. */
	public void pushScene(Scene scene) {
		Scene old = getRunningScene();
		if (old != null && old.isRunning()) old.exitTree();
		scenes.add(scene);
		scene.enterTree();
		loop();
	}

	/** The running scene leaves for good; the one below runs again. Nothing happens with one scene. */
	public void popScene() {
		if (scenes.size() < 2) return;
		Scene old = scenes.remove(scenes.size() - 1);
		if (old.isRunning()) old.exitTree();
		old.cleanup();
		getRunningScene().enterTree();
		loop();
	}

	/** Drops every scene and stops the clock (activity destroyed, or a fresh start in tests). */
	public void end() {
		while (!scenes.isEmpty()) {
			Scene s = scenes.remove(scenes.size() - 1);
			if (s.isRunning()) s.exitTree();
			s.cleanup();
		}
		if (handler != null) handler.removeCallbacks(frame);
		paused = false;
		accelerometerLayers.clear();
		unregisterSensor();
	}

	// ---- clock ----

	public void pause() {
		paused = true;
		if (handler != null) handler.removeCallbacks(frame);
	}

	public void resume() {
		paused = false;
		lastFrame = SystemClock.uptimeMillis();
		loop();
	}

	private void loop() {
		if (paused || getRunningScene() == null) return;
		if (handler == null || handler.getLooper() != Looper.getMainLooper()) handler = new Handler(Looper.getMainLooper());
		handler.removeCallbacks(frame);
		handler.postDelayed(frame, FRAME_MS);
	}

	private void tick(float dt) {
		Scene scene = getRunningScene();
		ArrayList<Node> nodes = new ArrayList<Node>();
		collectAll(scene, nodes);
		for (Node n : nodes) {
			if (getRunningScene() != scene) return;
			if (n.isRunning()) n.tick(dt);
		}
	}

	private static void collectAll(Node n, List<Node> out) {
		out.add(n);
		for (Node c : n.getChildren()) collectAll(c, out);
	}

	// ---- touches ----

	/** Hands a touch (window pixels) to the running scene's touch nodes; see DESIGN 2.4. */
	public boolean dispatchTouch(MotionEvent event) {
		Scene scene = getRunningScene();
		if (scene == null) return false;
		int action = event.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
				&& action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) return true;
		final ArrayList<Node> list = new ArrayList<Node>();
		collectTouch(scene, list);
		Collections.reverse(list);
		Collections.sort(list, new Comparator<Node>() {
			@Override
			public int compare(Node a, Node b) {
				return a.getTouchPriority() > b.getTouchPriority() ? -1 : a.getTouchPriority() < b.getTouchPriority() ? 1 : 0;
			}
		});
		for (Node n : list) {
			if (!n.isRunning() || !n.isTouchEnabled() || !n.isEnabled()) continue;
			boolean taken;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				taken = n.wyTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				taken = n.wyTouchesMoved(event);
				break;
			case MotionEvent.ACTION_UP:
				taken = n.wyTouchesEnded(event);
				break;
			default:
				taken = n.wyTouchesCancelled(event);
				break;
			}
			if (taken) break;
		}
		return true;
	}

	/** Touch nodes in drawing order (later = on top); invisible or disabled subtrees are left out. */
	private static void collectTouch(Node n, List<Node> out) {
		if (!n.isVisible() || !n.isEnabled()) return;
		if (n.handlesChildTouches()) {
			if (n.isTouchEnabled()) out.add(n);
			return;
		}
		List<Node> children = n.getChildren();
		int i = 0;
		for (; i < children.size() && children.get(i).getZOrder() < 0; i++) collectTouch(children.get(i), out);
		if (n.isTouchEnabled()) out.add(n);
		for (; i < children.size(); i++) collectTouch(children.get(i), out);
	}

	// ---- back key ----

	/** Hands the back key to the running scene's onBackButton(); true if taken. */
	public boolean dispatchBackKey() {
		Scene scene = getRunningScene();
		return scene != null && scene.onBackButton();
	}

	// ---- accelerometer ----

	void setAccelerometerLayer(Layer layer, boolean enabled) {
		accelerometerLayers.remove(layer);
		if (enabled) accelerometerLayers.add(layer);
		registerSensor();
	}

	/** Gives the values (in g, engine signs) to the running accelerometer-enabled layers. */
	public void dispatchAccelerometer(float x, float y, float z) {
		for (Layer l : new ArrayList<Layer>(accelerometerLayers)) {
			if (l.isRunning() && l.isAccelerometerEnabled()) l.wyAccelerometerChanged(x, y, z);
		}
	}

	private void registerSensor() {
		if (sensorListener != null || context == null || accelerometerLayers.isEmpty()) return;
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) return;
		sensorListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent e) {
				float g = SensorManager.GRAVITY_EARTH;
				dispatchAccelerometer(-e.values[0] / g, -e.values[1] / g, -e.values[2] / g);
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		sm.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	private void unregisterSensor() {
		if (sensorListener == null || context == null) return;
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sm != null) sm.unregisterListener(sensorListener);
		sensorListener = null;
	}

	/** The screen picture: a blank window-sized bitmap, as there is no renderer. */
	public Bitmap makeScreenshot() {
		return Bitmap.createBitmap(WINDOW_WIDTH, WINDOW_HEIGHT, Bitmap.Config.ARGB_8888);
	}

	// ---- printed screen ----

	/**
	 * The running scene as indented lines, one per visible node: class, texture/text, @x,y (centre of its box;
	 * the position for a node without size), state. A node whose centre is off the window is left out (not its children).
	 */
	public String dumpScreen() {
		Scene scene = getRunningScene();
		if (scene == null) return "(no scene)\n";
		StringBuilder sb = new StringBuilder();
		dump(scene, 0, sb);
		return sb.toString();
	}

	private static void dump(Node n, int depth, StringBuilder sb) {
		if (!n.isVisible()) return;
		WYRect box = n.getBoundingBoxRelativeToWorld();
		float w = box.size.width, h = box.size.height;
		float cx = box.origin.x + w / 2, cy = box.origin.y + h / 2;
		boolean offScreen = w > 0 && h > 0 && (cx < 0 || cx > WINDOW_WIDTH || cy < 0 || cy > WINDOW_HEIGHT);
		if (!offScreen) {
			for (int i = 0; i < depth; i++) sb.append("  ");
			Class<?> c = n.getClass();
			while (c.getSimpleName().length() == 0) c = c.getSuperclass();
			sb.append(c.getSimpleName());
			String d = n.describe();
			if (d.length() > 0) sb.append(' ').append(d);
			float x, y;
			if (w > 0 || h > 0) {
				x = cx;
				y = cy;
			} else {
				WYPoint p = n.getParent() == null ? WYPoint.make(n.getPositionX(), n.getPositionY())
						: n.getParent().convertToWorldSpace(n.getPositionX(), n.getPositionY());
				x = p.x;
				y = p.y;
			}
			sb.append(" @").append(Math.round(x)).append(',').append(Math.round(y)).append(n.flags()).append('\n');
		}
		for (Node c : n.getChildren()) dump(c, offScreen ? depth : depth + 1, sb);
	}
}
