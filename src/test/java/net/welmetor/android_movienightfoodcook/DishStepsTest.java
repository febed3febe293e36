/*
 * Walks each dish from the start button through its preparation steps with GameDriver, asserting
 * on the printed node tree, then tests single steps on their own. start() opens the operate layer,
 * and go() hands it a chosen step so that step can be tested without replaying the earlier ones.
 * stroke() sends one continuous touch with any number of small moves, which the step counters
 * below rely on; GameDriver.drag always sends 24 moves. The g field is set by start() or by the
 * test and is used by every helper.
 */
package net.welmetor.android_movienightfoodcook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.make.framework.layers.StepLayer;
import com.make.framework.scene.GameScene;
import com.make.framework.widget.MKGridView;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;

import net.welmetor.android_movienightfoodcook.foods.Food;
import net.welmetor.android_movienightfoodcook.layer.OperateLayer;
import net.welmetor.android_movienightfoodcook.step.CornDogsStep02;
import net.welmetor.android_movienightfoodcook.step.CornDogsStep04;
import net.welmetor.android_movienightfoodcook.step.CornDogsStep05;
import net.welmetor.android_movienightfoodcook.step.PopcornStep02;
import net.welmetor.android_movienightfoodcook.util.FlavorAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Choose, soda, corn dogs and popcorn: each dish up to its decoration screen, then the steps' own rules. */
@RunWith(RobolectricTestRunner.class)
public class DishStepsTest {
	/**
	 * Unlike DecorateEatTest's NEXT, this is a full file name, used both to tap the next button
	 * and to check whether it is shown.
	 */
	private static final String NEXT = "ui02_btn_next.png";
	private GameDriver g;

	@After
	public void resetFood() {
		// Resets the shared Food singleton, since the step 04 test sets stick 3.
		Food.getInstance().setStick(0);
	}

	@Test
	public void chooseTurnsThreePagesAndTapStartsThatDish() {
		start();
		assertTrue(g.screen().contains("ChooseStep"));
		// Three drags make four checks; the third drag goes past the last page and stays on
		// popcorn, so popcorn is listed twice. Dragging right once from there lands on corn dogs.
		String[] pages = { "soda.png", "corn_dogs.png", "popcorn.png", "popcorn.png" };
		for (int i = 0; i < pages.length; i++) {
			if (i > 0) g.drag(240, 330, 20, 330);
			assertTrue(pages[i], g.screen().contains("ui/" + pages[i]));
		}
		g.drag(20, 330, 240, 330);
		g.tap(240, 330);
		String s = g.screen();
		// Tapping the corn dogs page starts its first step with no next button shown yet.
		assertTrue(s, s.contains("CornDogsStep01") && !s.contains("ChooseStep") && !s.contains(NEXT));
	}

	@Test
	public void sodaFillsPicksFlavourMixesAndStirsToDecoration() {
		start();
		g.tapOn("soda.png");
		g.tap(100, 300); // the machine body must not cover the switch afterwards
		// A 1.5 s hold (90 frames) must leave the fill strictly between 0 and 100, the fill must
		// not change over the 2 s release, and a further 1.7 s hold must reach 100.
		g.hold(237, 492, 1.5f);
		int half = percent();
		assertTrue("" + half, half > 0 && half < 100);
		g.waitSeconds(2);
		assertEquals(half, percent());
		g.hold(237, 492, 1.7f);
		g.waitSeconds(0.5f);
		assertEquals(100, percent());
		g.drag(240, 60, 240, 760);
		g.drag(240, 60, 240, 760);
		String s = g.screen();
		assertTrue(s, s.contains("flavor19.png @320,75") && s.contains("flavor18.png @160,75"));
		// split gives one more piece than there are separators, so 11 pieces means ten icon_lock
		// entries in the dump.
		assertEquals(s, 11, s.split("icon_lock").length);
		g.drag(240, 760, 240, 60);
		g.drag(240, 760, 240, 60);
		g.tap(160, 575); // flavour 2 uses the colour of flavour 0
		assertFalse(g.screen().contains("flavor2.png"));
		g.hold(237, 492, 3.2f);
		assertTrue(g.screen().contains("1/color0_mix2.png"));
		g.tapOn(NEXT);
		assertTrue(g.screen().contains("SodaStep02"));
		// Starting at 240,530, eight moves of -1,-1 end at 232,522, which is where the second
		// stroke starts. The first stroke alone must set mix alpha 135 and cup alpha 120, and 17
		// more moves reach decoration.
		stroke(240, 530, -1, -1, 8);
		s = g.screen();
		assertTrue(s, s.contains("color0_mix2.png @240,320 alpha=135") && s.contains("color0_cup.png @240,320 alpha=120"));
		stroke(232, 522, -1, -1, 17);
		s = g.screen();
		assertTrue(s, s.contains("SodaDecorationLayer") && s.contains("2/color0_cup.png"));
	}

	@Test
	public void cornDogsFromIngredientsToDecoration() {
		start();
		g.drag(240, 330, 20, 330);
		g.tap(240, 330);
		g.drag(372, 484, 240, 700);
		String s = g.screen();
		// A drag to 240,700 is not a drop target, so the first ingredient returns to 372,484
		// unused.
		assertTrue(s, s.contains("icon_hotdog0_0.png @372,484") && !s.contains("icon_hotdog0_1.png"));
		float[][] from = { { 372, 484 }, { 252, 515 }, { 132, 515 }, { 82, 402 }, { 182, 402 }, { 282, 402 }, { 382, 402 } };
		for (int i = 0; i < 7; i++) {
			assertFalse(g.screen().contains(NEXT));
			// Targets are x = 120, 240, 360 at y 232 for the first three and x = 80, 180, 280, 380
			// at y 120 for the rest, the same as DecorateEatTest's table. The next button must
			// stay hidden until all seven are placed.
			g.drag(from[i][0], from[i][1], i < 3 ? 120 + i * 120 : 80 + (i - 3) * 100, i < 3 ? 232 : 120);
		}
		g.tapOn(NEXT);
		for (int i = 0; i < 5; i++) {
			g.drag(112 + i * 70, 611, 240, 305);
		}
		// Until the egg is tapped, none of the five drags may start the mixer.
		assertFalse(g.screen().contains("mixer0_0.png"));
		g.tap(240, 440); // the egg is cracked
		g.drag(250, 605, 240, 305);
		g.drag(240, 305, 300, 350);
		assertTrue(g.screen().contains("2/mix2.png"));
		g.tapOn(NEXT);
		g.tap(305, 510);
		assertTrue(g.screen().contains("stick_big/stick2_big.png"));
		g.tapOn(NEXT);
		for (int i = 0; i < 3; i++) {
			g.drag(147 + i * 100, 550, 240, 200);
			g.drag(240, 200, 260, 220);
			g.drag(260, 220, 240, 200);
			g.drag(240, 200, 150 + i * 100, 550);
		}
		g.tapOn(NEXT);
		for (int i = 0; i < 3; i++) {
			g.drag(147 + i * 100, 550, 280, 280);
			// 3.2 s (192 frames) is waited here, against 4 s in DecorateEatTest's route.
			g.waitSeconds(3.2f);
			g.drag(220, 300, 150 + i * 100, 550);
		}
		g.tapOn(NEXT);
		s = g.screen();
		assertTrue(s, s.contains("CorndogsDecorationLayer") && s.contains("stick2_share.png"));
	}

	@Test
	public void popcornHeatsPopsAndSpinsToDecoration() {
		startPopcorn();
		g.tap(240, 140);
		g.drag(100, 700, 240, 390);
		g.drag(240, 700, 240, 390);
		g.waitSeconds(5);
		g.drag(380, 700, 240, 390);
		g.waitSeconds(5);
		assertTrue(g.screen().contains("corn4_1.png"));
		g.tapOn(NEXT);
		g.tap(198, 732);
		// Fifteen drags of 200 px, where DecorateEatTest's route uses sixteen from 150 to 350.
		for (int i = 0; i < 15; i++) {
			g.drag(140, 400, 340, 400);
		}
		String s = g.screen();
		assertTrue(s, s.contains("PopcornDecorationLayer") && s.contains("2/ball_big.png") && s.contains("2/select0.png"));
	}

	@Test
	public void stirStepChangesTextureEveryTenMovesAndHandsOverOnce() {
		OperateLayer op = start();
		final int[] handOvers = { 0 };
		// The anonymous subclass counts doNext calls and still runs the real handover.
		CornDogsStep02 step = go(op, new CornDogsStep02(op) {
			@Override
			public void doNext() {
				handOvers[0]++;
				super.doNext();
			}
		});
		// These first five moves come before endDrag, and the scoop texture must not show until
		// endDrag is called.
		stroke(240, 305, 1, 0, 5);
		assertFalse("scoop hidden until endDrag", g.screen().contains("2/mix0.png"));
		step.endDrag();
		// Counting only the loop's moves, the totals are 9, 10, 19, 20, 21, 22 and 52. The texture
		// must turn to mix1 at 10 and mix2 at 20, and doNext must run once at 22 and still only
		// once after 30 more.
		int[] moves = { 9, 1, 9, 1, 1, 1, 30 };
		String[] tex = { "mix0", "mix1", "mix1", "mix2", "mix2", "mix2", "mix2" };
		int[] next = { 0, 0, 0, 0, 0, 1, 1 };
		for (int i = 0; i < moves.length; i++) {
			// Each stroke starts 10 px left of the mixer's printed position, read fresh from the
			// dump every time.
			float[] p = g.find("mixer0_1.png");
			stroke(p[0] - 10, p[1], 1, 0, moves[i]);
			String s = g.screen();
			assertTrue(i + s, s.contains("2/" + tex[i] + ".png"));
			assertEquals(i + s, next[i], handOvers[0]);
			assertEquals(i + s, next[i] == 1, s.contains(NEXT));
		}
	}

	@Test
	public void cornDogStep04DipsOneAtATimeStirsThirtyMovesThenBackToTopRow() {
		OperateLayer op = start();
		// The stick is set before the step is built, so its textures show stick3.
		Food.getInstance().setStick(3);
		go(op, new CornDogsStep04(op));
		// A short drag to 147,420 is not a dip, so the dog stays in its slot.
		g.drag(147, 550, 147, 420);
		String s = g.screen();
		assertTrue(s, s.contains("hot dog0_1.png @147,550\n") && s.contains("stick3_small.png"));
		g.drag(147, 550, 240, 200);
		s = g.screen();
		assertTrue(s, s.contains("hot dog0_mix.png @240,200\n") && s.contains("stick3_corn.png"));
		// While one dog is in the bowl the other slots are disabled, and a drag from 247,550 is
		// ignored.
		assertTrue(s, s.contains("hot dog0_1.png @247,550 disabled") && s.contains("hot dog0_1.png @347,550 disabled"));
		g.drag(247, 550, 240, 200);
		assertTrue(g.screen().contains("hot dog0_1.png @247,550 disabled"));
		// Move totals are 9, 10, 29 and 30; after each stroke the bowl shows texture i, and ok.png
		// appears only at 30.
		int[] moves = { 9, 1, 19, 1 };
		for (int i = 0; i < moves.length; i++) {
			stroke(240, 200, 0, 1, moves[i]);
			s = g.screen();
			assertTrue(i + s, s.contains("hot dog" + i + "_mix.png @240,"));
			assertEquals(i + s, i == 3, s.contains("4/ok.png"));
		}
		// Each stroke ends with the dog back at 240,200, not at the finger's last point.
		assertTrue("a miss goes back to the bowl", s.contains("hot dog3_mix.png @240,200"));
		// 1.1 s (66 frames) must clear ok.png.
		g.waitSeconds(1.1f);
		assertFalse(g.screen().contains("4/ok.png"));
		g.drag(240, 200, 150, 550);
		s = g.screen();
		// Returning the dipped dog disables the first slot with the 0_0 texture and enables the
		// next one, and one dog alone must not show the next button.
		assertTrue(s, s.contains("hot dog0_0.png @147,550 disabled") && s.contains("hot dog0_1.png @247,550\n"));
		assertFalse(s, s.contains(NEXT));
	}

	@Test
	public void cornDogStep05FriesOneAtATimeThenServesIt() {
		OperateLayer op = start();
		go(op, new CornDogsStep05(op));
		// A drop away from the pan leaves the second dog enabled in its slot.
		g.drag(247, 550, 150, 650);
		assertTrue(g.screen().contains("hot dog0_0.png @247,550\n"));
		g.drag(147, 550, 280, 280);
		String s = g.screen();
		assertTrue(s, s.contains("5/corndog0.png @220,300 disabled") && s.contains("hot dog0_0.png @247,550 disabled"));
		g.drag(247, 550, 280, 280);
		s = g.screen();
		assertTrue(s, s.contains("5/corndog1.png @220,300 disabled") && s.contains("hot dog0_0.png @247,550 disabled"));
		// Pulling the dog out before it is done is refused; after 1.5 s the pan shows corndog2 and
		// becomes enabled.
		g.drag(220, 300, 150, 550);
		g.waitSeconds(1.5f);
		s = g.screen();
		assertTrue(s, s.contains("5/corndog2.png @220,300\n") && s.contains("hot dog0_0.png @247,550 disabled"));
		g.drag(220, 300, 300, 250);
		assertTrue("a miss goes back to the pan", g.screen().contains("5/corndog2.png @220,300\n"));
		g.drag(220, 300, 150, 550);
		s = g.screen();
		// Serving puts the finished 0_2 texture in the first slot, disabled, and frees the second.
		assertTrue(s, s.contains("hot dog0_2.png @147,550 disabled") && s.contains("hot dog0_0.png @247,550\n"));
	}

	@Test
	public void popcornStep01GoesInOrderAndOilRisesOverThreePours() {
		startPopcorn();
		g.drag(100, 700, 240, 390);
		// The pan can be put in at once, after which its icon is disabled.
		assertTrue(g.screen().contains("icon_pan@2x.png @100,700 disabled"));
		g.tap(240, 140);
		g.drag(240, 700, 240, 390);
		g.drag(100, 700, 240, 390);
		g.drag(380, 700, 240, 390);
		String s = g.screen();
		// After the out-of-order drags the pan is in place, the oil icon is back and enabled, and
		// the box is disabled, so only the oil can go next.
		assertTrue(s, s.contains("1/pan.png @255,400") && s.contains("icon_oil@2x.png @240,700\n") && s.contains("icon_box@2x.png @380,700 disabled"));
		g.drag(240, 700, 240, 390);
		String[] levels = { null, "oil0.png", "oil1.png", "oil2.png" };
		for (int i = 0; i < levels.length; i++) {
			// Frames total 75, 145, 215 and 285. Oil level k must show only after pour k + 1;
			// after the third, bubbles show, the big oil is gone and the box is enabled.
			g.frames(i == 0 ? 75 : 70);
			s = g.screen();
			for (int k = 0; k < 3; k++) {
				assertEquals(i + s, i == k + 1, s.contains("1/oil" + k + ".png"));
			}
			assertEquals(i + s, i == 3, s.contains("1/bubble") && !s.contains("oil_big.png") && !s.contains("icon_box@2x.png @380,700 disabled"));
		}
	}

	@Test
	public void popcornStep02CountsOnlyWideMovesResetStartsOverAndNoToppingGivesNoOverlay() {
		OperateLayer op = start();
		go(op, new PopcornStep02(op));
		g.tap(198, 732);
		assertTrue(g.screen().contains("2/candycorn0.png"));
		g.tap(68, 732);
		String s = g.screen();
		// Picking the no-topping option clears candycorn0 and highlights the none button.
		assertTrue(s, !s.contains("candycorn0.png") && s.contains("ui02_no_h.png") && s.contains("ui02_candy corn.png"));
		g.tap(328, 732);
		// Four moves of 1 px must leave the list open; moves of 10 px below make it disappear.
		stroke(140, 400, 1, 0, 4);
		assertTrue(g.screen().contains("MKListView"));
		// 20 + 20 + 20 + 20 + 20 + 19 = 119 wide moves must not show select1, and the 120th must.
		// Each stroke lifts the finger, so the count carries across strokes.
		int[] moves = { 20, 20, 20, 20, 20, 19, 1 };
		for (int i = 0; i < moves.length; i++) {
			stroke(140, 400, 10, 0, moves[i]);
			s = g.screen();
			assertFalse(s, s.contains("MKListView"));
			assertEquals(i + s, i == 6, s.contains("2/select1.png"));
			assertEquals(i + s, i < 6, s.contains("2/chocolate0.png"));
		}
		// Six more strokes, 120 more moves, reach ball_big.
		for (int i = 0; i < 6; i++) {
			stroke(140, 400, 10, 0, 20);
		}
		assertTrue(g.screen().contains("2/ball_big.png"));
		// The tap at 45,45 starts the step over: the list returns and select1 and ball_big are
		// gone.
		g.tap(45, 45);
		s = g.screen();
		assertTrue(s, s.contains("MKListView") && !s.contains("select1.png") && s.contains("2/corn_mix.png") && !s.contains("ball_big"));
		g.tap(68, 732);
		// With no topping, 18 strokes of 20, 360 moves, reach decoration without any select
		// overlay.
		for (int i = 0; i < 18; i++) {
			stroke(140, 400, 10, 0, 20);
		}
		s = g.screen();
		assertTrue(s, s.contains("PopcornDecorationLayer") && s.contains("2/ball_big.png") && !s.contains("2/select"));
	}

	@Test
	public void flavorAdapterSizesItemsByItsImageAndChangeContentSwapsThem() {
		g = new GameDriver();
		Texture2D flavor = Texture2D.make("images/indgredients/soda/1/flavor0.png"), cup = Texture2D.make("images/indgredients/soda/2/color0_cup.png");
		// Two copies of one flavour texture go into a 480 by 800 grid with two columns, and the
		// first button must sit at 145,670.
		FlavorAdapter a = new FlavorAdapter(new ArrayList<Texture2D>(Arrays.asList(flavor, flavor)), null, cup, null);
		MKGridView grid = new MKGridView();
		grid.setSize(480, 800);
		grid.setColumn(2);
		grid.setAdapter(a);
		Button first = a.getmMKScrollView().nodeCache.get(0);
		assertEquals("145.0,670.0", first.getPositionX() + "," + first.getPositionY());
		// changeContent must leave texList equal to the new list.
		a.changeContent(new ArrayList<Texture2D>(Arrays.asList(cup)), null);
		assertEquals(Arrays.asList(cup), a.texList);
	}

	private OperateLayer start() {
		g = new GameDriver();
		g.tapOn("ui02_btn_start.png");
		// The cast fails if the start button leads to a top layer that is not an OperateLayer.
		return (OperateLayer) ((GameScene) Director.getInstance().getRunningScene()).getTopLayer();
	}

	private void startPopcorn() {
		start();
		// Two left drags move to the third page.
		g.drag(240, 330, 20, 330);
		g.drag(240, 330, 20, 330);
		g.tap(240, 330);
	}

	/** Puts a step on the operate layer the way the steps hand over to each other. */
	private <T extends StepLayer> T go(OperateLayer op, T step) {
		op.OperateEnd(step);
		op.btnClick();
		g.settle();
		return step;
	}

	private int percent() {
		// Without DOTALL the match stays on one line, and the greedy .* takes the last N% on the
		// first ProgressTimer line.
		Matcher m = Pattern.compile("ProgressTimer .* (\\d+)% ").matcher(g.screen());
		assertTrue(g.screen(), m.find());
		return Integer.parseInt(m.group(1));
	}

	/** One touch: down at x, y, then n moves of dx, dy each, then up. */
	private void stroke(float x, float y, float dx, float dy, int n) {
		// i runs from 0 to n + 1: 0 is down, 1 to n are moves, and n + 1 is up. k = min(i, n) puts
		// the up event at the last move. For x = 240, dx = -1, n = 8 the points run 240, 239 …
		// 232, and the up is at 232.
		for (int i = 0; i <= n + 1; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i <= n ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			int k = Math.min(i, n);
			long t = SystemClock.uptimeMillis();
			// Only y is flipped here; unlike GameDriver.touch, neither axis is scaled by the decor
			// view size.
			MotionEvent e = MotionEvent.obtain(t, t, action, x + dx * k, GameDriver.BASE_H - (y + dy * k), 0);
			g.activity.dispatchTouchEvent(e);
			e.recycle();
			g.frames(1);
		}
		g.settle();
	}
}
