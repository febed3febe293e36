/*
 * Robolectric tests of restore, the shop and the ads, each on a fresh GameDriver. toSodaStep and
 * toDecoration replay taps, holds and drags at design coordinates to reach game screens. quickTap
 * sends raw touch events so that two taps land before any store answer is handled. Billing is
 * checked through InAppBilling's static answers; StoreStandIn.setPaidForTest makes purchases
 * succeed, and each paid test turns it off and restores in finally, so ads and locks are back for
 * the next test. Ad tests take the banner from the content frame and count interstitials from the
 * app's log.
 */
package net.welmetor.android_movienightfoodcook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.Category;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.app.iap.StoreStandIn;
import com.make.framework.layers.BaseHomeLayer;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.wiyun.engine.nodes.Director;

import net.welmetor.android_movienightfoodcook.ads.MoPubViewFull;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Restore, shop, ads. */
@RunWith(RobolectricTestRunner.class)
public class StoreAdsTest {
	/**
	 * This is the buy button while a purchase can still be made; once paid, it turns into the _h
	 * image, disabled.
	 */
	private static final String BUY = "ui02_btn_buy.png @240,120 enabled";

	/** Home -> start -> soda: the first soda step. */
	private static void toSodaStep(GameDriver g) {
		g.tapOn("ui02_btn_start");
		g.tap(240, 330);
	}

	/** First soda step -> fill, pick flavour 0, mix -> next -> stir: the soda decoration screen. */
	private static void toDecoration(GameDriver g) {
		g.hold(237, 492, 3.3f);
		g.tap(160, 725);
		g.hold(237, 492, 3.3f);
		g.tapOn("ui02_btn_next");
		// The drag is the stir step; the assertion fails early if this route no longer reaches
		// decoration.
		g.drag(240, 560, 200, 450);
		assertTrue(g.screen(), g.screen().contains("SodaDecorationLayer"));
	}

	/** Down and up at once, without letting the main looper run (no store answer in between). */
	private static void quickTap(Activity a, float x, float y) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Design y counts from the bottom and view y from the top, so y is flipped with BASE_H
			// while x is used as is.
			MotionEvent e = MotionEvent.obtain(0, 0, action, x, GameDriver.BASE_H - y, 0);
			a.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/**
	 * The banner is a direct child of the activity's content frame, beside the engine view; if
	 * none is found, the test fails.
	 */
	private static MoPubView banner(GameDriver g) {
		ViewGroup content = g.activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof MoPubView) return (MoPubView) content.getChildAt(i);
		}
		throw new AssertionError("no banner");
	}

	/**
	 * Only exact "onInterstitialShown" messages under the app's tag are counted.
	 */
	private static int interstitialsShown() {
		int n = 0;
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("MoPubViewFull")) {
			if (l.msg.equals("onInterstitialShown")) n++;
		}
		return n;
	}

	@Test
	public void restoreNeedsANetworkThenAsksTheStoreOnceWhileAskingAndNothingUnlocks() {
		GameDriver g = new GameDriver();
		ConnectivityManager cm = (ConnectivityManager) g.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, restore shows a message instead of asking the store.
		shadowOf(cm).setActiveNetworkInfo(null);
		g.tapOn("ui02_btn_restore");
		assertTrue(g.screen(), g.screen().contains("\"No network / connection."));
		g.tapOn("\"OK\"");
		assertFalse(g.screen().contains("No network"));

		shadowOf(cm).setActiveNetworkInfo(online);
		// The listener is replaced so the test can count answers while still passing each one to
		// the home layer.
		final BaseHomeLayer home = (BaseHomeLayer) BaseActivity.topLayer(Director.getInstance().getRunningScene());
		final int[] answers = { 0 };
		InAppBilling.getInstance().setListener(new InAppBilling.Listener() {
			public void onPurchaseFinished(int index, boolean ok) {
			}

			public void onRestoreFinished(boolean anyOwned) {
				answers[0]++;
				home.onRestoreFinished(anyOwned);
			}
		});
		// Two taps on restore land before the looper runs, yet only one request may reach the
		// store, so exactly one answer arrives.
		quickTap(g.activity, 410, 730);
		quickTap(g.activity, 410, 730);
		g.settle();
		assertEquals(1, answers[0]);
		// Nothing is owned, so ads stay on and flavour 10 stays locked.
		assertTrue(InAppBilling.isShowADs());
		assertFalse(InAppBilling.getCategory("flavors").isFree(10));
		// A later tap asks again and is answered before the assertion, with no dialog left on
		// screen.
		g.tapOn("ui02_btn_restore");
		assertEquals(2, answers[0]);
		assertFalse(g.screen().contains("Dialog"));
	}

	@Test
	public void lockedItemOpensShopWhereBuyingFailsUnpaidAndUnlocksAllWhenPaidByTest() {
		GameDriver g = new GameDriver();
		toSodaStep(g);
		toDecoration(g);
		// The candy list is opened; candy 3 is locked, so tapping it opens the shop scene.
		g.tapOn("ui02_candy.png");
		g.tapOn("candy/icon/candy3.png");
		String s = g.screen();
		assertTrue(s, s.startsWith("ShopScene") && s.contains("background/shop.jpg @240,400") && s.contains(BUY));
		// Buying while unpaid fails: the button stays enabled, ads stay and nothing unlocks.
		g.tap(240, 120);
		assertTrue(g.screen().contains(BUY));
		assertTrue(InAppBilling.isShowADs());
		assertFalse(InAppBilling.getCategory("candy").isFree(3));
		g.back();
		assertTrue(g.screen().contains("SodaDecorationLayer"));

		StoreStandIn.setPaidForTest(true);
		try {
			g.tapOn("candy/icon/candy3.png");
			g.tap(240, 120);
			assertTrue(g.screen(), g.screen().contains("ui02_btn_buy_h.png @240,120 disabled"));
			assertFalse(InAppBilling.isShowADs());
			// A single purchase unlocks every item of every category named in R.array.categories.
			for (String name : g.activity.getResources().getStringArray(R.array.categories)) {
				Category c = InAppBilling.getCategory(name);
				for (int i = 0; i < c.getCount(); i++) assertTrue(name + i, c.isFree(i));
			}
		} finally {
			StoreStandIn.setPaidForTest(false);
			InAppBilling.getInstance().restore(false);
			g.settle();
		}
		assertTrue(InAppBilling.isShowADs());
	}

	@Test
	public void bannerOnGameScreensOnlyMovesButtonsOnceAndInterstitialsComeOnStartOkAndLaterResume() throws Exception {
		BaseApplication.DEBUG_INFO = true; // the app then logs its interstitial callbacks
		try {
			GameDriver g = new GameDriver();
			MoPubView banner = banner(g);
			// The banner sits at the bottom of its frame and stays hidden on home and favourites.
			assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
			assertEquals(View.GONE, banner.getVisibility());
			assertEquals(0, interstitialsShown());
			g.tapOn("ui02_btn_favorites");
			assertEquals(View.GONE, banner.getVisibility());
			g.back();
			toSodaStep(g);
			// Starting a game shows the first interstitial and the banner, 75 pixels high on this
			// density and flush with the bottom of its parent.
			assertEquals(1, interstitialsShown());
			assertEquals(View.VISIBLE, banner.getVisibility());
			assertEquals(75, BaseApplication.AD_HEIGHT);
			assertEquals(75, banner.getHeight());
			assertEquals(((View) banner.getParent()).getHeight(), banner.getBottom());
			toDecoration(g);
			assertEquals(View.VISIBLE, banner.getVisibility());
			// Each pause and resume on a game screen shows one more interstitial; the buttons stay
			// at y 120 each time, so they are moved up by the banner only once.
			for (int i = 2; i <= 3; i++) {
				Thread.sleep(500); // the app ignores requests for 300 ms (wall clock)
				g.controller.pause().resume();
				g.settle();
				assertEquals(i, interstitialsShown());
				assertEquals(120f, g.find("ui02_btn_reset.png")[1], 0f);
				assertEquals(120f, g.find("ui02_btn_next.png")[1], 0f);
			}
			Thread.sleep(500);
			// Resetting the game and confirming with yes shows another one.
			g.tapOn("ui02_btn_reset.png");
			g.tapOn("btn_yes.png");
			assertEquals(4, interstitialsShown());
			Thread.sleep(500);
			// Two showad calls in a row keep the same interstitial object, and only one more is
			// shown.
			MoPubViewFull.getInstance().showad(0);
			MoPubInterstitial first = MoPubViewFull.getInstance().getMopubInterstitial();
			MoPubViewFull.getInstance().showad(0);
			assertSame(first, MoPubViewFull.getInstance().getMopubInterstitial());
			g.settle();
			assertEquals(5, interstitialsShown());
		} finally {
			BaseApplication.DEBUG_INFO = false;
		}
	}

	@Test
	public void bannerHeightStepsDownWithDensityAndTabletsAddTen() {
		GameDriver g = new GameDriver();
		DisplayMetrics dm = g.activity.getResources().getDisplayMetrics();
		Configuration conf = g.activity.getResources().getConfiguration();
		int dpi = dm.densityDpi, layout = conf.screenLayout;
		// Each pair is a densityDpi and the banner height expected for it, taken at the edges of
		// each step: below 160 gives 90, 160 to 219 gives 80, 220 to 249 gives 75, and 250 and up
		// gives 50.
		int[][] steps = { { 120, 90 }, { 159, 90 }, { 160, 80 }, { 219, 80 }, { 220, 75 }, { 249, 75 }, { 250, 50 }, { 480, 50 } };
		try {
			for (int[] s : steps) {
				dm.densityDpi = s[0];
				// onBannerLoaded recomputes AD_HEIGHT from the current metrics; the banner
				// argument is not needed for that here.
				MoPubViewManager.getInstance().onBannerLoaded(null);
				assertEquals("dpi " + s[0], s[1], BaseApplication.AD_HEIGHT);
			}
			// A large screen at 240 dpi gets 75 plus 10, giving 85.
			conf.screenLayout = (layout & ~Configuration.SCREENLAYOUT_SIZE_MASK) | Configuration.SCREENLAYOUT_SIZE_LARGE;
			dm.densityDpi = 240;
			MoPubViewManager.getInstance().onBannerLoaded(null);
			assertEquals(85, BaseApplication.AD_HEIGHT);
		} finally {
			// The shared metrics and configuration are put back and the height recomputed, so
			// AD_HEIGHT again matches the real density.
			dm.densityDpi = dpi;
			conf.screenLayout = layout;
			MoPubViewManager.getInstance().onBannerLoaded(null);
		}
	}

	@Test
	public void billingAnswersForUnpaidThenPaid() {
		GameDriver g = new GameDriver();
		InAppBilling b = InAppBilling.getInstance();
		Category flavors = InAppBilling.getCategory("flavors");
		assertTrue(InAppBilling.isShowADs());
		// Flavours 0 and 9 are free, while 10, 19, 20 and -1 report locked.
		assertTrue(flavors.isFree(0) && flavors.isFree(9));
		assertFalse(flavors.isFree(10) || flavors.isFree(19) || flavors.isFree(20) || flavors.isFree(-1));
		assertTrue(b.isPackageAvailable(0));
		// Package 0 is the only one that can be bought; 1 and -1 are not.
		assertFalse(b.isPackageAvailable(1) || b.isPackageAvailable(-1));
		StoreStandIn.setPaidForTest(true);
		try {
			// A paid purchase of package 0 turns ads off, frees flavours 10 and 19 and makes the
			// package no longer available.
			b.purchase(0);
			g.settle();
			assertFalse(InAppBilling.isShowADs());
			assertTrue(flavors.isFree(10) && flavors.isFree(19));
			assertFalse(b.isPackageAvailable(0));
		} finally {
			StoreStandIn.setPaidForTest(false);
			b.restore(false);
			g.settle();
		}
		assertTrue(InAppBilling.isShowADs() && b.isPackageAvailable(0));
	}
}
