/*
 * Robolectric tests of the first screen, each starting the game through a fresh GameDriver and
 * reading its text screen dump. One test checks that BaseApplication.type_icons holds as many
 * entries as R.array.categories has names. It also checks that the five home buttons are shown and
 * the background music loops. The other walks the back-key exit dialog through Cancel, which keeps
 * the activity, and OK, which finishes it.
 */
package net.welmetor.android_movienightfoodcook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void startLoadsIconsThenShowsHomeButtonsWithMusic() {
		GameDriver g = new GameDriver();
		String[] categories = g.activity.getResources().getStringArray(R.array.categories);
		assertEquals(categories.length, BaseApplication.type_icons.size());
		assertTrue(BaseApplication.type_icons.get("candy").startsWith("images/indgredients/candy/icon/candy0.png,"));
		String screen = g.screen();
		for (String b : new String[] { "start", "favorites", "settings", "moregames", "restore" }) {
			assertTrue(screen, screen.contains("ui02_btn_" + b + ".png"));
		}
		assertTrue(BaseActivity.bgMusic.isPlaying());
		assertTrue(BaseActivity.bgMusic.isLooping());
		// The player's volume must equal the saved music setting exactly, with a delta of 0.
		assertEquals(BaseActivity.musicVoice, BaseActivity.bgMusic.getVolume(), 0f);
	}

	@Test
	public void backAsksToExitCancelClosesOkFinishes() {
		GameDriver g = new GameDriver();
		g.back();
		String screen = g.screen();
		assertTrue(screen, screen.contains("\"Exit\""));
		assertTrue(screen, screen.contains("\"Do you want to quit / the game? / \""));
		g.tapOn("\"Cancel\"");
		assertFalse(g.screen().contains("\"Exit\""));
		assertFalse(g.activity.isFinishing());
		g.back();
		g.tapOn("\"OK\"");
		assertTrue(g.activity.isFinishing());
	}
}
