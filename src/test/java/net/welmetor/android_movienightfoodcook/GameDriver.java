package net.welmetor.android_movienightfoodcook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The host's side for the launcher and the tests: starts HomeActivity under Robolectric and turns
 * design-coordinate commands into real touch and key events. Knows no screen of the game.
 */
public class GameDriver {
	/**
	 * Design size: tests give x, y in a 480x800 space with y counting up from the bottom.
	 */
	public static final float BASE_W = 480, BASE_H = 800;
	public final ActivityController<HomeActivity> controller;
	public final HomeActivity activity;

	public GameDriver() {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		activity = controller.get();
		settle();
	}

	/** Lets the main looper and background work run, one frame at a time. */
	public void settle() {
		// 20 frames with 5 ms sleeps give background threads time to post their results to the
		// main looper.
		for (int i = 0; i < 20; i++) {
			frames(1);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			// 17 ms is about one frame at 60 fps: waitSeconds(0.5f) runs 30 frames, and never
			// fewer than 1.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
		}
	}

	public void waitSeconds(float s) {
		frames(Math.max(1, Math.round(s * 60)));
		settle();
	}

	private void touch(int action, float x, float y) {
		Activity a = current();
		// Scales to the view and flips y: on an 800 px tall view, y 800 maps to 0 at the top.
		float px = x * a.getWindow().getDecorView().getWidth() / BASE_W;
		float py = (BASE_H - y) * a.getWindow().getDecorView().getHeight() / BASE_H;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, px, py, 0);
		a.dispatchTouchEvent(e);
		e.recycle();
		frames(1);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		settle();
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// 24 moves spread the drag over 24 frames, so move handlers see a path and not a jump.
		int steps = 24;
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		settle();
	}

	public void hold(float x, float y, float seconds) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(Math.max(1, Math.round(seconds * 60)));
		touch(MotionEvent.ACTION_UP, x, y);
		settle();
	}

	public void back() {
		Activity a = current();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** The activity on top: HomeActivity, or the last one it started. */
	public Activity current() {
		// A started activity counts only while it is not finishing; otherwise HomeActivity is
		// used.
		return top != null && !top.isFinishing() ? top : activity;
	}

	private Activity top;

	/** Starts, under Robolectric, an activity that the game asked for; other intents are only named. */
	public String followStartedActivity() {
		Intent i = shadowOf(current()).getNextStartedActivity();
		if (i == null) {
			return null;
		}
		// Only this package's own activities are started; any other intent is just returned as
		// text.
		if (i.getComponent() != null && i.getComponent().getPackageName().equals(activity.getPackageName())) {
			try {
				top = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			settle();
		}
		return i.toString();
	}

	/** Where the printed screen shows the first node whose line holds this text: x, y. */
	public float[] find(String what) {
		for (String line : screen().split("\n")) {
			int at = line.lastIndexOf(" @");
			if (line.contains(what) && at >= 0) {
				String[] xy = line.substring(at + 2).split("[ ,]");
				return new float[] { Float.parseFloat(xy[0]), Float.parseFloat(xy[1]) };
			}
		}
		throw new AssertionError("not on screen: " + what + "\n" + screen());
	}

	public void tapOn(String what) {
		float[] p = find(what);
		tap(p[0], p[1]);
	}

	public String screen() {
		// Another activity prints only its name in brackets, so any check for game nodes fails
		// there.
		if (current() != activity) {
			return "[" + current().getClass().getSimpleName() + "]";
		}
		return Director.getInstance().dumpScreen();
	}
}
