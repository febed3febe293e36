/*
 * Robolectric tests of the settings panel, the more-games page, the options menu, the rate-us
 * dialog and tilt pouring, each on a fresh GameDriver. Sound settings are checked in three places:
 * on screen, as switch images at fixed design positions; in the player's volume; and in the shared
 * preferences "voice". A second GameDriver started after the first is destroyed shows that the
 * settings are read again on start. Private fields are reached through field(), and the home layer
 * is found as the top layer of the running scene. The rate-us test clears the singleton field in
 * finally, so the next test again finds none.
 */
package net.welmetor.android_movienightfoodcook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.audio.Audio;
import com.make.framework.audio.Music;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

import net.welmetor.android_movienightfoodcook.layer.HomeLayer;
import net.welmetor.android_movienightfoodcook.layer.SettingLayer;
import net.welmetor.android_movienightfoodcook.util.PourSprite;
import net.welmetor.android_movienightfoodcook.util.RateUsMiddleware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

/** Settings panel, more games, options menu, rate us, pouring by tilting. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMoreGamesTest {
	/**
	 * Appending MUSIC or SOUND to an image path matches a single switch in the dump; for example,
	 * OFF + MUSIC finds the music switch showing off.
	 */
	private static final String ON = "images/homeUI/ui02_setting_on.png", OFF = "images/homeUI/ui02_setting_off.png";
	private static final String MUSIC = " @280,325", SOUND = " @280,410";

	/**
	 * BaseActivity.onCreate reads musicVoice and soundVoice from this file, so tests can seed it
	 * before a start and check what a tap saved.
	 */
	private static SharedPreferences voice() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("voice", 0);
	}

	/**
	 * getDeclaredField looks only at the object's own class, not its superclasses, and throws
	 * NoSuchFieldException when the name is not found there.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * topLayer gives the last visible BaseLayer child of the running scene; the cast fails if
	 * another screen is on top.
	 */
	private static HomeLayer home() {
		return (HomeLayer) BaseActivity.topLayer(Director.getInstance().getRunningScene());
	}

	@Test
	public void settingsSwitchOffMusicAndSoundKeptForTheNextStart() throws Exception {
		GameDriver g = new GameDriver();
		g.tapOn("ui02_btn_settings");
		String s = g.screen();
		assertTrue(s, s.contains("SettingLayer color=0,0,0,125") && s.contains(ON + MUSIC) && s.contains(ON + SOUND));
		// Both settings default to 1, so one tap on each switch turns it to 0.
		g.tap(280, 325);
		g.tap(280, 410);
		s = g.screen();
		assertTrue(s, s.contains(OFF + MUSIC) && s.contains(OFF + SOUND));
		// The music volume follows at once, and both zeros are already written to the preferences.
		assertEquals(0f, BaseActivity.bgMusic.getVolume(), 0f);
		assertEquals(0f, voice().getFloat("musicVoice", -1), 0f);
		assertEquals(0f, voice().getFloat("soundVoice", -1), 0f);
		g.tapOn("ui02_btn_close");
		assertFalse(g.screen().contains("SettingLayer"));
		// The first activity is ended fully, so the second GameDriver is a new start that must
		// load the saved zeros.
		g.controller.pause().stop().destroy();

		GameDriver again = new GameDriver();
		assertEquals(0f, BaseActivity.bgMusic.getVolume(), 0f);
		again.tapOn("ui02_btn_settings");
		s = again.screen();
		assertTrue(s, s.contains(OFF + MUSIC) && s.contains(OFF + SOUND));
		// Back only closes the panel, with no exit dialog behind it.
		again.back();
		s = again.screen();
		assertFalse(s, s.contains("SettingLayer") || s.contains("\"Exit\""));
		// playSound skips any sound while soundVoice is 0, so the start sound's play count stays
		// 0.
		Sound start = (Sound) field(home(), "start");
		again.tapOn("ui02_btn_start");
		assertTrue(again.screen().startsWith("GameScene"));
		assertEquals(0, start.getPlayCount());
	}

	@Test
	public void voiceFlagsSwitchFromZeroToOneAndAnUnknownValueStays() throws Exception {
		// Both settings are seeded off before the activity reads them, so each tap switches from 0
		// to 1.
		voice().edit().putFloat("musicVoice", 0).putFloat("soundVoice", 0).commit();
		GameDriver g = new GameDriver();
		g.tapOn("ui02_btn_settings");
		g.tap(280, 325);
		g.tap(280, 410);
		String s = g.screen();
		assertTrue(s, s.contains(ON + MUSIC) && s.contains(ON + SOUND));
		assertEquals(1f, BaseActivity.bgMusic.getVolume(), 0f);
		assertEquals(1f, voice().getFloat("musicVoice", -1), 0f);
		assertEquals(1f, voice().getFloat("soundVoice", -1), 0f);
		g.tapOn("ui02_btn_close");

		// A value other than 0 or 1 (e.g. written by another version) picks no image and is not switched.
		BaseActivity.musicVoice = 0.5f;
		// The panel is reopened after musicVoice is set to 0.5, so the music switch is built for
		// that value and shows as a plain Button with no on or off image.
		g.tapOn("ui02_btn_settings");
		assertTrue(g.screen(), g.screen().contains("Button" + MUSIC));
		SettingLayer panel = null;
		for (Node n : home().getChildren()) {
			if (n instanceof SettingLayer) panel = (SettingLayer) n;
		}
		// The handler is called directly; it must leave 0.5 in memory and in the player, and keep
		// the saved 1.
		panel.musicClick();
		assertEquals(0.5f, BaseActivity.musicVoice, 0f);
		assertEquals(0.5f, BaseActivity.bgMusic.getVolume(), 0f);
		assertEquals(1f, voice().getFloat("musicVoice", -1), 0f);
		g.back();
		Sound start = (Sound) field(home(), "start");
		// soundVoice is still 1 from the tap above, so the start sound plays once.
		g.tapOn("ui02_btn_start");
		assertEquals(1, start.getPlayCount());
	}

	@Test
	public void moreGamesLoadsItsAddressMarketLinksLeaveOthersStayBackWalksPagesThenCloses() {
		GameDriver g = new GameDriver();
		// The model is fixed so the expected address is known; the space in the model name becomes
		// an underscore in the query.
		ShadowBuild.setModel("Nexus One");
		// Robolectric keeps the moved android_id key in System (a device forwards it to Secure).
		Settings.System.putString(g.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		g.tapOn("ui02_btn_moregames");
		// The button starts a new activity, and the test then works on that activity rather than
		// the game.
		assertTrue(g.followStartedActivity().contains("MoreGamesActivity"));
		Activity a = g.current();
		ImageView logo = a.findViewById(R.id.MoreGame_imageView_logo), bar = a.findViewById(R.id.MoreGame_imageView_top_bg);
		assertEquals(R.drawable.cook_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.cook_logo_bg, shadowOf(bar.getDrawable()).getCreatedFromResId());
		WebView web = a.findViewById(R.id.more_game_view);
		ShadowWebView sw = shadowOf(web);
		// The expected address is built from the android_id set above, the model, the system
		// version and the package name.
		String page = "http://services.welmetor.net/more/android_movienightfoodcook/en/a1b2/?model=Nexus_One&sysVer="
				+ Build.VERSION.RELEASE + "&bundleVer=1.0&bundleID=net.welmetor.android_movienightfoodcook&platform=32";
		assertEquals(page, sw.getLastLoadedUrl());

		WebViewClient client = sw.getWebViewClient();
		View progress = a.findViewById(R.id.title_progress);
		// The client's callbacks are called by hand: page start shows a progress dialog and the
		// title spinner, and page finish hides both.
		client.onPageStarted(web, page, null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing() && progress.getVisibility() == View.VISIBLE);
		client.onPageFinished(web, page);
		assertFalse(d.isShowing() || progress.getVisibility() == View.VISIBLE);

		// A market: link returns true and starts a VIEW intent instead of loading the page.
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x.y"));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=x.y", i.getDataString());
		String other = "http://services.welmetor.net/more/game2";
		// Any other link also returns true, but loads in the same view and starts nothing.
		assertTrue(client.shouldOverrideUrlLoading(web, other));
		assertEquals(other, sw.getLastLoadedUrl());
		assertNull(shadowOf(a).getNextStartedActivity());

		// History is pushed by hand so the first back has a page to return to, and the activity
		// stays; the second back finishes it.
		sw.pushEntryToHistory(page);
		sw.pushEntryToHistory(other);
		g.back();
		assertEquals(page, web.getUrl());
		assertFalse(a.isFinishing());
		g.back();
		assertTrue(a.isFinishing());
	}

	@Test
	public void optionsMenuInflatesTheMainMenu() {
		GameDriver g = new GameDriver();
		// PopupMenu supplies a real Menu to inflate into; onCreateOptionsMenu returns true yet
		// adds no items.
		Menu menu = new PopupMenu(g.activity, null).getMenu();
		assertTrue(g.activity.onCreateOptionsMenu(menu));
		assertEquals(0, menu.size());
	}

	@Test
	public void rateUsDialogYesOpensTheStorePage() throws Exception {
		GameDriver g = new GameDriver();
		// No singleton exists until getSingleton(context) makes one.
		assertNull(RateUsMiddleware.getSingleton());
		Field single = RateUsMiddleware.class.getDeclaredField("rateus");
		single.setAccessible(true);
		try {
			RateUsMiddleware.getSingleton(g.activity).showRateUs();
			g.settle();
			assertTrue(g.screen(), g.screen().contains("\"Rate this game\""));
			g.tapOn("\"OK\"");
			Intent i = shadowOf(g.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			// The store page id is the app's package name.
			assertEquals("market://details?id=net.welmetor.android_movienightfoodcook", i.getDataString());
			assertFalse(g.screen().contains("Rate this game"));
		} finally {
			single.set(null, null);
		}
	}

	@Test
	public void pourSpriteTiltsPoursAtTheLimitAndCountsOnlyFinishedPours() {
		GameDriver g = new GameDriver();
		BaseLayer layer = new BaseLayer();
		Director.getInstance().getRunningScene().addChild(layer, 50);
		String f = "images/indgredients/soda/1/soda_fall";
		PourSprite cup = new PourSprite(Texture2D.make(f + "0.png"), layer, new String[] { f + "1.png", f + "2.png" },
				new float[] { 240, 300 }, 2);
		layer.addChild(cup);
		Music fall = new Audio(g.activity).newMusic("sound/add_soda.mp3");
		cup.setFall(fall);
		final StringBuilder pours = new StringBuilder();
		cup.setPourListener(new PourSprite.PourListener() {
			public void endOncePour(int count) {
				pours.append(count);
			}

			public void endAllPour() {
				pours.append(" all");
			}
		});
		cup.setPourEnable(true);
		tilt(g, 0.3f);
		// The rotation follows the tilt: 0.3 gives -30 degrees, and 0.9 stops at the -60 limit,
		// where the fall sound starts.
		assertEquals(-30f, cup.getRotation(), 0.01f);
		tilt(g, 0.9f);
		assertEquals(-60f, cup.getRotation(), 0.01f);
		assertTrue(fall.isPlaying());
		g.frames(5);
		// After a few frames at the limit, the first fall image is drawn at the position passed to
		// the constructor.
		assertTrue(g.screen(), g.screen().contains(f + "1.png @240,300"));
		// Tilting the other way brings the cup back to 0 and stops the sound.
		Director.getInstance().dispatchAccelerometer(-0.9f, 0, 0);
		g.frames(1);
		assertEquals(0f, cup.getRotation(), 0.01f);
		assertFalse(fall.isPlaying());
		tilt(g, 0.9f);
		assertTrue(fall.isPlaying());
		// Leaving the limit before a pour finishes stops the sound and reports nothing, even after
		// a second.
		tilt(g, 0.3f);
		g.waitSeconds(1);
		assertEquals("", pours.toString());
		assertFalse(fall.isPlaying());
		tilt(g, 0.9f);
		g.waitSeconds(0.7f);
		// Holding the limit for 0.7 s finishes a pour, reported with count 0.
		assertEquals("0", pours.toString());
		tilt(g, 0.9f);
		g.waitSeconds(0.7f);
		// The second pour, the last of the 2 passed to the constructor, reports 1 and then all.
		assertEquals("01 all", pours.toString());
		// After the last pour the layer stops reading the accelerometer, so a new tilt leaves the
		// cup at -60.
		assertFalse(layer.isAccelerometerEnabled() || fall.isPlaying());
		tilt(g, 0f);
		assertEquals(-60f, cup.getRotation(), 0.01f);
	}

	/** Phone upright and tipped sideways by x g (engine signs: -x). */
	private static void tilt(GameDriver g, float x) {
		Director.getInstance().dispatchAccelerometer(-x, -0.5f, 0);
		// One frame is run after each reading so the sprite has applied it before the test reads
		// its rotation.
		g.frames(1);
	}
}
