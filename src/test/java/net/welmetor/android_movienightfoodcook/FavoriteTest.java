/*
 * Checks the favourites screen, reusing DecorateEatTest's soda route and its dump assertions:
 * favourites(n) eats a soda, adds it n times, starts over and opens the list. The tests then view,
 * delete and save or share pictures, checked through the screen dump, the app's favorites files
 * directory and Robolectric's content resolver.
 */
package net.welmetor.android_movienightfoodcook;

import static net.welmetor.android_movienightfoodcook.DecorateEatTest.has;
import static net.welmetor.android_movienightfoodcook.DecorateEatTest.hasNot;
import static net.welmetor.android_movienightfoodcook.DecorateEatTest.lastDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.welmetor.android_movienightfoodcook.layer.FavoriteLayer;
import net.welmetor.android_movienightfoodcook.layer.MPopLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

	/** Soda eaten and added to the favourites n times, then start over and open the favourites. */
	private static GameDriver favourites(int n) {
		GameDriver g = DecorateEatTest.sodaEat();
		for (int i = 0; i < n; i++) {
			// Each add opens a dialog that must be closed with btn_ok before the next add.
			g.tap(420, 500);
			g.tapOn("btn_ok");
		}
		g.tap(420, 755);
		g.tap(140, 302);
		g.tap(240, 270);
		return g;
	}

	@Test
	public void favouritesShowPicturesLargeBackGoesHomeEditDeletesWithFile() {
		GameDriver g = favourites(2);
		has(g, "FavoriteScene", "ui02_start_bg480.png @240,400", "Button bitmap 182x276 @141,434", "Button bitmap 182x276 @340,434");
		g.tap(141, 434);
		has(g, "bigframe_l.png @240,295", "Sprite bitmap 480x800 @240,295");
		hasNot(g, "MKGridView");
		g.back();
		has(g, "MyHomeScene");
		g.tap(240, 270);
		g.tap(70, 760);
		has(g, "MyHomeScene");
		g.tap(240, 270);
		File dir = new File(g.activity.getFilesDir(), "favorites");
		// Two favourites leave four files in the directory, and deleting one must leave two.
		assertEquals(4, dir.list().length);
		// This tap switches to edit mode, shown by the small close icons.
		g.tap(470, 663);
		has(g, "ui02_btn_close_small.png");
		g.tap(340, 434);
		assertTrue(lastDialog(g).contains("\"Delete\""));
		g.tap(140, 302);
		assertEquals(2, dir.list().length);
		has(g, "Button bitmap 182x276 @141,434");
		hasNot(g, "@340,434", "Dialog");
	}

	@Test
	public void mPopLayerTogglesItsMenuSavesAndShares() {
		GameDriver g = favourites(1);
		g.tap(141, 434);
		FavoriteLayer f = DecorateEatTest.node(FavoriteLayer.class);
		// The pop layer is added over the favourite layer at z order 20 and given the share icon.
		f.addChild(new MPopLayer(f, new String[] { "images/homeUI/ui02_btn_share.png", null, null },
				new float[] { 240, 420, 0, 0 }, new float[] { 295, 700, 0, 0 }), 20);
		g.settle();
		// The same spot toggles the menu: the first tap opens it, the second closes it, and the
		// third reopens it for saving.
		g.tap(420, 700);
		has(g, "Label \"Save\" @235,445", "Label \"Share\" @235,360");
		g.tap(420, 700);
		hasNot(g, "\"Save\"");
		g.tap(420, 700);
		g.tap(237, 445);
		assertTrue(lastDialog(g).contains("photos."));
		// Exactly one image insert must be recorded, and the menu closes once the save runs.
		assertEquals(1, shadowOf(g.activity.getContentResolver()).getInsertStatements().size());
		hasNot(g, "\"Share\"");
		g.tapOn("btn_ok");
		g.tap(420, 700);
		g.tap(237, 360);
		DecorateEatTest.sharedPicture(g);
		hasNot(g, "\"Share\"");
	}
}
