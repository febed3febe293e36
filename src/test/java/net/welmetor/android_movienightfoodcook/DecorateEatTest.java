/*
 * Drives the game's three dishes end to end through GameDriver, from the home screen to their
 * decoration and eat screens, and checks the printed node tree after each tap, drag or back key.
 * The static route builders soda, sodaEat, popcorn and cornDogs replay fixed gestures in 480 by
 * 800 design coordinates with y counted upward, and FavoriteTest reuses them together with has,
 * hasNot and lastDialog. node and field use reflection to reach layers, sounds, music and sliders
 * that the dump does not show. Food is a process-wide singleton, so its stick choice is reset
 * after every test.
 */
package net.welmetor.android_movienightfoodcook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.audio.Music;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseEatLayer;
import com.make.framework.sprtite.extend.EatSpriteInfo;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Slider;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import net.welmetor.android_movienightfoodcook.ads.MoPubViewManager;
import net.welmetor.android_movienightfoodcook.foods.Food;
import net.welmetor.android_movienightfoodcook.layer.CorndogsEatLayer;
import net.welmetor.android_movienightfoodcook.layer.PopcornEatLayer;
import net.welmetor.android_movienightfoodcook.layer.SodaEatLayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DecorateEatTest {
	/**
	 * UI prefixes asset paths for building textures. CANDY1 is matched against the screen dump, so
	 * it holds both the path tail and the printed position. NEXT is only a substring, so
	 * tapOn(NEXT) taps the first dump line that contains it.
	 */
	private static final String UI = "images/indgredients/ui/", CANDY1 = "candy/candy1.png @360,500", NEXT = "_next";

	@After
	public void resetStick() {
		// Food.getInstance() returns one shared object, so without this reset a stick picked in
		// one test would carry into the next test in the same process.
		Food.getInstance().setStick(0);
	}

	/** Soda from home to its decoration screen: fill, flavour 1, mix, stir. */
	static GameDriver soda() {
		GameDriver g = new GameDriver();
		g.tap(240, 400);
		g.tap(240, 330);
		// GameDriver turns 3.5 s into round(3.5 * 60) = 210 frames of 17 ms between the down and
		// up events.
		g.hold(237, 492, 3.5f);
		g.tap(320, 725);
		g.hold(237, 492, 3.5f);
		g.tapOn(NEXT);
		g.drag(240, 570, 280, 540);
		g.drag(280, 540, 200, 560);
		return g;
	}

	/** Soda with candy 1 added, on the eat screen. */
	static GameDriver sodaEat() {
		// Builds on soda(), so a change to that route also shifts this one and
		// FavoriteTest.favourites.
		GameDriver g = soda();
		g.tap(60, 737);
		g.tap(184, 618);
		g.tapOn(NEXT);
		g.waitSeconds(2);
		return g;
	}

	static GameDriver popcorn() {
		GameDriver g = new GameDriver();
		g.tap(240, 400);
		g.drag(240, 330, -100, 330);
		g.drag(240, 330, -100, 330);
		g.tap(240, 330);
		g.tap(240, 140);
		g.drag(100, 700, 240, 390);
		g.drag(240, 700, 240, 390);
		g.waitSeconds(6);
		g.drag(380, 700, 240, 390);
		g.waitSeconds(6);
		g.tapOn(NEXT);
		g.tap(198, 732);
		// Each pass is one GameDriver.drag: a down event, 24 moves covering the 200 px and an up
		// event, which makes 16 separate strokes.
		for (int i = 0; i < 16; i++) {
			g.drag(150, 400, 350, 400);
		}
		return g;
	}

	static GameDriver cornDogs() {
		GameDriver g = new GameDriver();
		g.tap(240, 400);
		g.drag(240, 330, -100, 330);
		g.tap(240, 330);
		// Each row is fromX, fromY, toX, toY for one drag, replayed in this order.
		float[][] in = { { 372, 484, 120, 232 }, { 252, 515, 240, 232 }, { 132, 515, 360, 232 }, { 82, 402, 80, 120 },
				{ 182, 402, 180, 120 }, { 282, 402, 280, 120 }, { 382, 402, 380, 120 } };
		for (float[] d : in) {
			g.drag(d[0], d[1], d[2], d[3]);
		}
		g.tapOn(NEXT);
		for (int i = 0; i < 5; i++) {
			g.drag(112 + i * 70, 611, 240, 305);
		}
		g.tap(240, 440);
		g.waitSeconds(1);
		g.drag(250, 605, 240, 305);
		g.drag(240, 305, 200, 250);
		g.tapOn(NEXT);
		g.tap(220, 510);
		g.tapOn(NEXT);
		// x takes the values 147, 247 and 347, so three items each go through the same four drags;
		// 447 ends the loop.
		for (int x = 147; x < 400; x += 100) {
			g.drag(x, 550, 240, 200);
			g.drag(240, 200, 260, 220);
			g.drag(260, 220, 240, 200);
			g.drag(240, 200, x, 560);
		}
		g.tapOn(NEXT);
		for (int x = 147; x < 400; x += 100) {
			g.drag(x, 550, 280, 280);
			// 4 s is 240 frames, waited while each item sits at 280,280 before it is dragged back.
			g.waitSeconds(4);
			g.drag(220, 300, x, 560);
		}
		g.tapOn(NEXT);
		return g;
	}

	/**
	 * Searches depth-first from the running scene and returns the first node of type c, or null if
	 * there is none. Callers pass the result on without checking, so a missing layer shows up as a
	 * NullPointerException.
	 */
	static <T> T node(Class<T> c) {
		return node(Director.getInstance().getRunningScene(), c);
	}

	private static <T> T node(Node n, Class<T> c) {
		// A parent is tested before its children, and children are visited in getChildren order,
		// so the outermost and earliest match wins.
		if (c.isInstance(n)) {
			return c.cast(n);
		}
		for (Node k : n.getChildren()) {
			T t = node(k, c);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	static Object field(Object o, String name) {
		return field(o, o.getClass(), name);
	}

	/**
	 * getDeclaredField finds only fields declared on c itself, so an inherited field such as
	 * preLayer must be read with the declaring class, BaseEatLayer.class. Any reflective failure
	 * becomes an AssertionError, which fails the test.
	 */
	static Object field(Object o, Class<?> c, String name) {
		try {
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static String lastDialog(GameDriver g) {
		String s = g.screen();
		// Returns everything from the last dialog header to the end of the dump, so older dialogs
		// higher up are ignored. With no dialog the result is empty, and any contains check on it
		// then fails.
		int i = s.lastIndexOf("Dialog @");
		return i < 0 ? "" : s.substring(i);
	}

	static void has(GameDriver g, String... parts) {
		String s = g.screen();
		for (String p : parts) {
			// The failure message carries the whole dump so the tree can be read when a part is
			// missing.
			assertTrue(p + " in\n" + s, s.contains(p));
		}
	}

	static void hasNot(GameDriver g, String... parts) {
		String s = g.screen();
		for (String p : parts) {
			assertFalse(p + " in\n" + s, s.contains(p));
		}
	}

	/** The chooser the game started: subject, text and an existing picture file. */
	static void sharedPicture(GameDriver g) {
		// Robolectric's getNextStartedActivity returns the queued intent and removes it from the
		// queue, so each started share can be checked only once.
		Intent chooser = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(g.activity.getString(R.string.email_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(g.activity.getString(R.string.email_content), send.getStringExtra(Intent.EXTRA_TEXT));
		// The EXTRA_STREAM path must name a file with content; a missing file reports length 0 and
		// fails.
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	@Test
	public void cornDogsDecorationSwapsBackdropKeepsToppingInRectLockedOpensShopResetsAndBackGoesHome() {
		GameDriver g = cornDogs();
		has(g, "CorndogsDecorationLayer", "stick_share/stick1_share.png @240,218", "share page/corndog.png @240,475");
		g.tap(60, 737);
		has(g, "background/icon/background5.png", "ui02_ui02_icon_lock.png");
		g.tap(184, 618);
		has(g, "indgredients/background/background1.jpg @240,400", "ui02_btn_next.png @435,120 enabled");
		g.tap(366, 737);
		g.tap(71, 618);
		has(g, "topping/topping0.png @240,500");
		// The topping is dragged to 600,-100, far off screen, and the next check expects it held
		// at 460,100, inside its allowed rect.
		g.drag(240, 500, 600, -100);
		has(g, "topping/topping0.png @460,100");
		g.tap(264, 737);
		g.tap(71, 505);
		has(g, "ShopScene", "ShopLayer");
		g.back();
		// After back from the shop, the moved topping must still be at 460,100 on the same
		// decoration layer.
		has(g, "CorndogsDecorationLayer", "topping/topping0.png @460,100", "syrup/icon/syrup4.png");
		g.tap(264, 737);
		g.tapOn("_reset");
		// Reset asks first; the tap at 140,302 answers that dialog, and the checks below show the
		// topping gone and the backdrop restored.
		assertTrue(lastDialog(g).contains("\"Reset\""));
		g.tap(140, 302);
		has(g, "ui/background/corn dogs/ui02_bg6.jpg @240,400", "share page/corndog.png");
		hasNot(g, "topping0", "Dialog");
		g.back();
		// With nothing left to reset, back asks to start over, and confirming at the same spot
		// returns to MyHomeScene.
		assertTrue(lastDialog(g).contains("\"Start Over\""));
		g.tap(140, 302);
		has(g, "MyHomeScene");
	}

	@Test
	public void popcornDecorationSwapsStickAddsExtrasInRectLockedOpensShopNextEats() {
		GameDriver g = popcorn();
		has(g, "PopcornDecorationLayer", "popcorn/2/ball_big.png @240,320", "popcorn/2/select0.png");
		g.tap(87, 737);
		g.tap(184, 618);
		g.tap(87, 737);
		g.tap(297, 618);
		has(g, "stick/stick2.png @240,470");
		hasNot(g, "stick/stick1.png");
		g.tap(224, 737);
		g.tap(71, 618);
		g.drag(240, 400, -100, 900);
		has(g, "extras/extras0.png @0,640");
		g.tap(361, 737);
		g.tap(71, 505);
		has(g, "ShopScene");
		g.back();
		has(g, "PopcornDecorationLayer", "candy/icon/candy4.png");
		g.tap(361, 737);
		g.tapOn(NEXT);
		has(g, "PopcornEatLayer", "stick/stick2.png @240,470", "extras/extras0.png @0,640", "ui/plate.png @240,215");
		// preLayer is declared on BaseEatLayer, so it is read through that class; it is fetched
		// before _pre is tapped.
		Node pre = (Node) field(node(PopcornEatLayer.class), BaseEatLayer.class, "preLayer");
		g.tapOn("_pre");
		float y = pre.getPositionY();
		// AD_HEIGHT is a static shared by all tests, so it is raised by 40 only around
		// updateAdSpritePosition and restored at once. The assertion requires that the
		// repositioning leaves the pre layer's y unchanged.
		BaseApplication.AD_HEIGHT += 40;
		MoPubViewManager.getInstance().updateAdSpritePosition();
		BaseApplication.AD_HEIGHT -= 40;
		assertEquals(y, pre.getPositionY(), 0f);
	}

	@Test
	public void sodaDecorationReplacesCupAndStrawPutsExtrasAboveAndResetClearsAll() {
		GameDriver g = soda();
		has(g, "SodaDecorationLayer", "soda/2/color1_cup.png @240,320", "soda/2/straws9.png");
		g.tap(60, 737);
		g.tap(184, 618);
		g.tap(162, 737);
		g.tap(184, 618);
		g.tap(264, 737);
		g.tap(71, 618);
		g.tap(468, 737);
		g.tap(184, 618);
		g.drag(400, 737, 200, 737);
		g.tapOn("ui02_straw.png");
		g.tap(297, 618);
		String s = g.screen();
		// (?s) lets .* span lines, so the pattern requires the cups1 line to be followed directly
		// by a Layer whose first two children, at deeper indentation, are extra0 and then labels1.
		assertTrue(s, s.matches("(?s).*cups/cups1.png @240,320\n    Layer @240,400\n"
				+ "      MKRectLimitSprite images/indgredients/extra/extra0.png @240,400\n"
				+ "      MKRectLimitSprite images/indgredients/labels/labels1.png @240,400\n.*"));
		// The indentation checks that the candy sprite is nested under the 1x1 transparent node,
		// at 240,500 per CANDY1.
		has(g, "transparent.png @1,1\n        MKRectLimitSprite images/indgredients/" + CANDY1,
				"straws/straws2.png @240,380");
		g.tapOn("_reset");
		g.tap(140, 302);
		has(g, "soda/2/common_cup_big.png", "soda/2/straws9.png");
		// Reset must remove every added item and bring back the default cup and straw.
		hasNot(g, "candy1", "extra0", "labels1", "cups1", "straws2");
		g.tapOn("ui02_cup.png");
		g.tap(71, 505);
		has(g, "ShopScene");
		g.back();
		has(g, "SodaDecorationLayer");
	}

	@Test
	public void cornDogsEatShowsDecorationBitesSharesAndBackKeepsIt() {
		GameDriver g = cornDogs();
		g.tap(366, 737);
		g.tap(71, 618);
		g.drag(240, 500, 100, 300);
		g.tapOn(NEXT);
		g.waitSeconds(2);
		has(g, "CorndogsEatLayer", "topping/topping0.png @100,300", "stick_share/stick1_share.png @240,218");
		// eat is read straight after the layer appears, so its play count covers only the bite
		// below.
		Sound eat = (Sound) field(node(CorndogsEatLayer.class), "eat");
		g.tap(240, 475);
		has(g, "ui/eat.png @240,475");
		assertEquals(1, eat.getPlayCount());
		g.tap(420, 670);
		sharedPicture(g);
		// While the share runs the whole layer is disabled; after 2 s (120 frames) its line must
		// end right after the position, with no disabled marker.
		has(g, "CorndogsEatLayer @240,400 disabled");
		g.waitSeconds(2);
		has(g, "CorndogsEatLayer @240,400\n");
		g.tapOn("_pre");
		has(g, "CorndogsDecorationLayer", "topping/topping0.png @100,300", "ui02_btn_reset.png");
		hasNot(g, "eat.png");
	}

	@Test
	public void popcornEatSavesToImagesAndFavouritesThenRestartGoesHome() {
		GameDriver g = popcorn();
		g.tapOn(NEXT);
		g.tap(420, 585);
		assertTrue(lastDialog(g).contains("photos."));
		// The first content-resolver insert must target external images, which shows the save went
		// to MediaStore.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(g.activity.getContentResolver()).getInsertStatements().get(0).getUri());
		g.tapOn("btn_ok");
		g.tap(420, 500);
		assertTrue(lastDialog(g).contains("favorites."));
		g.tapOn("btn_ok");
		g.tap(420, 755);
		assertTrue(lastDialog(g).contains("\"Start Over\""));
		g.tap(140, 302);
		// After start over, the tap at 240,270 opens the favourites, which hold the one picture
		// added above.
		g.tap(240, 270);
		has(g, "FavoriteScene", "Button bitmap 182x276");
	}

	@Test
	public void sodaEatShowsExtrasBitesAndMenuClosesOnBack() {
		GameDriver g = soda();
		g.tap(60, 737);
		g.tap(184, 618);
		g.tap(264, 737);
		g.tap(71, 618);
		g.drag(240, 400, 100, 300);
		g.tapOn(NEXT);
		g.waitSeconds(2);
		has(g, "SodaEatLayer", CANDY1, "extra/extra0.png @100,300", "color1_cup.png vertical value=100");
		SodaEatLayer l = node(SodaEatLayer.class);
		g.tap(360, 500);
		has(g, "ui/eat.png @360,500");
		assertEquals(1, ((Sound) field(l, "eatSound")).getPlayCount());
		// The menu is opened by a direct call rather than a tap, and settle lets it appear.
		l.onMenuClick();
		g.settle();
		has(g, "Button \"Share\"", "Button \"Save\"");
		// The first back only closes the menu; the second back asks to start over.
		g.back();
		hasNot(g, "\"Share\"", "Dialog");
		g.back();
		assertTrue(lastDialog(g).contains("\"Start Over\""));
	}

	@Test
	public void completeOperateTellsSavedFavouriteOrFailedAndIgnoresOtherTypes() {
		GameDriver g = new GameDriver();
		String tap = BaseApplication.tapPath;
		// The eat layers are built while tapPath points at a real image, and tapPath is restored
		// right after because it is a static other tests read.
		BaseApplication.tapPath = UI + "eat.png";
		Texture2D t = Texture2D.make(UI + "eat.png");
		ArrayList<EatSpriteInfo> none = new ArrayList<EatSpriteInfo>();
		// One texture stands in for every image and the sprite lists are empty; the soda layer's
		// last argument is 100, the same start value the slider test uses.
		BaseEatLayer[] layers = { new CorndogsEatLayer(Sprite.make(t), t, t, none),
				new PopcornEatLayer(Sprite.make(t), t, t, null, none), new SodaEatLayer(Sprite.make(t), t, t, t, t, none, 100) };
		BaseApplication.tapPath = tap;
		String[] says = { "photos.", "Sorry", "favorites.", "Sorry" };
		for (BaseEatLayer l : layers) {
			for (int i = 0; i < 4; i++) {
				// For i = 0..3 the type is 2 + i / 2, giving 2, 2, 3, 3, and success alternates
				// true, false. So type 2 with success must say photos., type 3 with success
				// favorites., and each failure Sorry, every time with an OK button.
				l.completeOperate(2 + i / 2, i % 2 == 0);
				g.settle();
				String d = lastDialog(g);
				assertTrue(l + " " + i + d, d.contains(says[i]) && d.contains("btn_ok.png"));
				g.tapOn("btn_ok");
			}
			// Types 1 and 4 must open no dialog at all, whatever the success flag.
			l.completeOperate(1, true);
			l.completeOperate(4, false);
			hasNot(g, "Dialog");
		}
	}

	@Test
	public void sodaDrinkFallsWhileStrawHeldPausesOnReleaseAndStopsWhenEmpty() {
		GameDriver g = sodaEat();
		SodaEatLayer l = node(SodaEatLayer.class);
		ArrayList<Slider> s = new ArrayList<Slider>();
		// The sliders are collected in child order; the test expects at least two, and they must
		// always show the same value.
		for (Node n : l.getChildren()) {
			if (n instanceof Slider) {
				s.add((Slider) n);
			}
		}
		Music drink = (Music) field(l, "drinkMusic");
		// A 1 s hold is 60 frames of drinking. The level must fall to about 100 - 0.3 * 62 within
		// 3, and the drink music must be paused once the straw is released.
		g.hold(240, 620, 1);
		float v1 = s.get(0).getValue();
		assertEquals(v1, s.get(1).getValue(), 0f);
		assertEquals(100 - 0.3f * 62, v1, 3f);
		assertTrue(drink.isPause());
		g.waitSeconds(1);
		// A further second without touch leaves the level exactly where it was.
		assertEquals(v1, s.get(0).getValue(), 0f);
		g.hold(240, 620, 1);
		// A second 1 s hold must drop the level by the same amount as the first, within 1.
		assertEquals(100 - v1, v1 - s.get(0).getValue(), 1f);
		// Six more seconds drains it to a value between 0.5 and 1.1. The music is then stopped and
		// the straw target is disabled, so a further hold changes nothing.
		g.hold(240, 620, 6);
		float end = s.get(0).getValue();
		assertTrue("" + end, end > 0.5f && end < 1.1f);
		assertTrue(drink.isStopped());
		has(g, "transparent.png @240,620 disabled");
		g.hold(240, 620, 1);
		assertEquals(end, s.get(1).getValue(), 0f);
		assertTrue(drink.isStopped());
		Texture2D t = Texture2D.make(UI + "eat.png");
		// A fresh layer built with 50 must still show 50 on every slider right after drink() is
		// called directly.
		SodaEatLayer half = new SodaEatLayer(Sprite.make(t), t, t, t, t, new ArrayList<EatSpriteInfo>(), 50);
		half.drink();
		for (Node n : half.getChildren()) {
			if (n instanceof Slider) {
				assertEquals(50, ((Slider) n).getValue(), 0f);
			}
		}
	}
}
