package net.welmetor.android_movienightfoodcook;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the game under Robolectric and plays it from standard input: tap X Y, drag X1 Y1 X2 Y2,
 * hold X Y SECONDS, back, wait SECONDS, screen, quit (design coordinates, origin bottom left).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	/**
	 * JUnitCore runs this class through its Robolectric runner, so the Android environment exists.
	 * The exit code is 1 when the session throws.
	 */
	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Play.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		GameDriver g = new GameDriver();
		System.out.println(g.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		// End of input ends the loop, and the test passes.
		while ((line = in.readLine()) != null) {
			String[] w = line.trim().split("\\s+");
			// A missing argument or a bad number throws a RuntimeException. It is printed after
			// "!" and the session goes on.
			try {
				switch (w[0]) {
				case "tap": g.tap(f(w[1]), f(w[2])); break;
				case "drag": g.drag(f(w[1]), f(w[2]), f(w[3]), f(w[4])); break;
				case "hold": g.hold(f(w[1]), f(w[2]), f(w[3])); break;
				case "back": g.back(); break;
				case "wait": g.waitSeconds(f(w[1])); break;
				// This does nothing here, so the screen is printed below.
				case "screen": break;
				case "quit": return;
				case "": continue;
				// An unknown command is echoed after "?" and skips the screen dump.
				default: System.out.println("? " + line); continue;
				}
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			String started = g.followStartedActivity();
			if (started != null) {
				System.out.println("started: " + started);
			}
			// Once the activity finishes, no screen is left to print, so the session ends.
			if (g.activity.isFinishing()) {
				System.out.println("[finished]");
				return;
			}
			System.out.println(g.screen());
		}
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}
}
