/*
 * Builds the corn dog decoration screen. The constructor lays out a background sprite, the corn
 * dog sprite inside eatSpriteContainer, and a stick image chosen by Food's stick number, then
 * places the inherited list view, grid view and buttons. Grid clicks either swap the background
 * texture or add a movable topping sprite to eatSpriteContainer. next() hands that container, the
 * current background texture and the saved eat-sprite infos to a new CorndogsEatLayer. The reset
 * and next buttons are registered with MoPubViewManager in the constructor, resume and onReAdd,
 * and are unregistered in onRemoved.
 */
package net.welmetor.android_movienightfoodcook.layer;

import android.graphics.Bitmap;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseDecorationLayer;
import com.make.framework.layers.BaseLayer;
import com.make.framework.scene.ShopScene;
import com.make.framework.sprtite.extend.MKRectLimitSprite;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYRect;

import net.welmetor.android_movienightfoodcook.Application;
import net.welmetor.android_movienightfoodcook.HomeActivity;
import net.welmetor.android_movienightfoodcook.R;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewFull;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewManager;
import net.welmetor.android_movienightfoodcook.foods.Food;

public class CorndogsDecorationLayer extends BaseDecorationLayer {
	/**
	 * Area that topping sprites made in onGridViweItemClick are kept inside: x from 0, y from 100,
	 * 460 wide and 540 high.
	 */
	private WYRect limit = WYRect.make(0, 100, 460, 540);

	private Sound reset, next, select;

	private BaseLayer container = new BaseLayer() {
	};

	private Texture2D bgTex;
	private MKSprite bgSprite;
	private MKSprite eatFood;
	/**
	 * Margin from the screen edges for the two bottom buttons: reset sits at (45,45), and next at
	 * (435,45), which is 480 minus 45, so the pair mirrors on a 480-wide screen.
	 */
	private final float OFFSET = 45.0f;

	public CorndogsDecorationLayer() {
		bgTex = Texture2D
				.make("images/indgredients/ui/background/corn dogs/ui02_bg6.jpg");
		bgSprite = (MKSprite) new MKSprite(bgTex).autoRelease();
		bgSprite.setPosition(240.0f, 400);
		addChild(bgSprite, 0);

		// The base corn dog lives in eatSpriteContainer, not on this layer, so it is carried into
		// the eat screen along with the toppings.
		eatFood = new MKSprite(Texture2D
				.make("images/indgredients/corn dogs/share page/corndog.png"));
		eatFood.setPosition(240.0f, 475.0f);
		eatSpriteContainer.addChild(eatFood);

		// Stick image path comes from the shared Food stick number, so Food must be set before
		// this layer is built.
		MKSprite stick = (MKSprite) new MKSprite(
				Texture2D
						.make("images/indgredients/corn dogs/share page/stick_share/stick"
								+ Food.getInstance().getStick()
								+ "_share.png"))
				.autoRelease();
		stick.setPosition(240.0f, 218.0f);
		addChild(stick);
		stick.setSpriteToEat(this);

		// Records the stick's eat info alongside the other eat sprites.
		saveEatSprite(stick.getEsinfo());

		btnReset.setPosition(470, 130);
		mListView
				.setPosition(240.0f, 797.0f);
		mListView
				.setLeftMargin(18);
		mListView
				.setRightMargin(18);
		mListView
				.setSpace(18);
		mListView
				.setAdapter(adapter);
		listviewBg
				.setPosition(240.0f, 800.0f);
		// Gives the list view, and each node cached in its scroll view at this moment, the largest
		// int touch priority.
		mListView
				.setTouchPriority(Integer.MAX_VALUE);
		for (int i = 0; i < adapter.getmMKScrollView().nodeCache.size(); i++) {
			adapter.getmMKScrollView().nodeCache.get(i).setTouchPriority(
					Integer.MAX_VALUE);
		}
		mGridView.setPosition(240.0f, 683.0f);
		mGridView
				.setSize(480.0f, 471.0f);
		mGridView
				.setH_space(3);
		mGridView
				.setSpace(3);
		mGridView
				.setTopMargin(10);
		mGridView
				.setLeftMargin(5);
		mGridView
				.setRightMargin(5);
		mGridView
				.setAdapter(gvAdapter);
		gridviewBg.setPosition(240.0f, 580.0f);

		// This replaces the position given to btnReset earlier in this constructor.
		btnReset.setAnchor(0.5f, 0.5f);
		btnReset.setPosition(OFFSET, OFFSET);
		btnNext.setAnchor(0.5f, 0.5f);
		btnNext.setPosition(435.0f, OFFSET);

		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnReset);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnNext);
	}

	@Override
	public void initNecessaryInfo() {
		// Blank labels are used for the dialog buttons, so the button images carry the text.
		labelOk = Label.make(" ");
		labelCancel = Label.make(" ");
		reset = mAudio.newSound("sound/reset.mp3");
		next = mAudio.newSound("sound/next.mp3");
		select = mAudio.newSound("sound/select.mp3");
		eatSpriteContainer = Sprite.make(Texture2D
				.make("images/indgredients/ui/transparent.png"));

		BaseApplication.tapPath = "images/homeUI/ui02_tte.png";
		// These four category names line up by index with listItems and lvChooseItem; the name
		// picked here is later passed to onGridViweItemClick to build the image path.
		BaseApplication.currentCategory = new String[] { "background", "extras", "syrup",
				"topping" };
		BaseApplication.listItems = new String[] { "images/indgredients/ui/ui02_backgrounds.png",
				"images/indgredients/ui/ui02_extras.png",
				"images/indgredients/ui/ui02_syrup.png",
				"images/indgredients/ui/ui02_topping.png" };
		BaseApplication.lvChooseItem = new String[] { "images/indgredients/ui/ui02_backgrounds_h.png",
				"images/indgredients/ui/ui02_extras_h.png",
				"images/indgredients/ui/ui02_syrup_h.png",
				"images/indgredients/ui/ui02_topping_h.png" };

	}

	@Override
	public void next() {
		// Shows the full-screen ad before switching to the eat screen.
		MoPubViewFull.getInstance().showad(1);
		HomeActivity.playSound(next, 1.0f);
		// The eat layer gets the current bgTex, so a background picked in the grid carries over.
		CorndogsEatLayer mEatLayer = new CorndogsEatLayer(eatSpriteContainer,
				Texture2D.make("images/indgredients/ui/eat.png"),
				bgTex , mEatSpriteInfos);
		// The scene must be set on the eat layer after it is added, because the eat layer's own
		// dialogs and back handling use it.
		gameScene.addLayer(mEatLayer, false);
		mEatLayer.setGameScene(gameScene);
	}

	@Override
	public void resume(boolean isActivityResume) {
		MoPubViewManager.getInstance().showAd();
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnReset);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnNext);
		super.resume(isActivityResume);
	}

	@Override
	public void onReAdd() {
		showADs();
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnReset);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnNext);
	}

	@Override
	public void onRemoved() {
		MoPubViewManager.getInstance().removeNeedChangePositionSprite(btnReset);
		MoPubViewManager.getInstance().removeNeedChangePositionSprite(btnNext);
	}

	@Override
	protected void destory() {
		reset.dispose();
		next.dispose();
		select.dispose();
		super.destory();
	}

	@Override
	public void reset() {
		// Releases the current background texture before loading the default one, so repeated
		// resets do not keep old textures alive.
		TextureManager.getInstance().removeTexture(bgTex, true);
		bgTex = Texture2D
				.make("images/indgredients/ui/background/corn dogs/ui02_bg6.jpg");
		bgSprite.setTexture(bgTex);
		// eatFood is detached without cleanup so it survives the next call, which wipes every
		// topping with cleanup, and is then put back; the base corn dog stays while all
		// decorations go.
		eatSpriteContainer.removeChild(eatFood, false);
		eatSpriteContainer.removeAllChildren(true);
		eatSpriteContainer.addChild(eatFood);
		container.removeAllChildren(true);
		HomeActivity.playSound(reset, 1.0f);
	}

	@Override
	public boolean onBack() {
		// Dialog id 1 is the restart dialog, the same one CorndogsEatLayer opens from startNewOne.
		Dialog d = getDialog(context.getString(R.string.restart_title),
				context.getString(R.string.restart_message),
				1);
		d.show(true);
		return true;
	}

	@Override
	public void screenShotToNext(Bitmap bmp) {

	}

	@Override
	public void btn_reset() {
		// Dialog id 2 is the reset confirmation.
		Dialog d = getDialog(context.getString(R.string.reset_title),
				context.getString(R.string.reset_message),
				2);
		d.show(true);
	}

	@Override
	public void gotoShop() {
		BaseActivity.changeScene(new ShopScene(new ShopLayer()));
	}

	@Override
	public void onGridViweItemClick(int position, String categoriesName) {
		HomeActivity.playSound(select, 1.0f);
		// Item images follow IMAGE_PATH + category + "/" + category + position; for example
		// "syrup" at position 2 gives IMAGE_PATH + "syrup/syrup2.png".
		String path = Application.IMAGE_PATH + categoriesName + "/"
				+ categoriesName + position + ".png";
		// Backgrounds are ".jpg" files and replace the background texture, freeing the old one
		// first, instead of being added as a sprite.
		if ("background".equals(categoriesName)) {
			path = Application.IMAGE_PATH + categoriesName + "/"
					+ categoriesName + position + ".jpg";
			TextureManager.getInstance().removeTexture(bgTex, true);
			bgTex = Texture2D.make(path);
			bgSprite.setTexture(bgTex);
		} else {
			// Toppings are stacked at z 10 in eatSpriteContainer, above the corn dog, and stay
			// inside the limit rectangle.
			MKRectLimitSprite s = new MKRectLimitSprite(
					mTextureManagerUtil.createTexture(path, null), limit, false);
			s.setPosition(240.0f, 500);
			s.setBringToFront(false);
			eatSpriteContainer.addChild(s, 10);
		}

		// While the grid is open, the reset and next buttons are hidden and the bottom layer is
		// disabled, so they cannot be tapped through it; closing the grid restores both.
		if (isGridViewVisible) {
			gridviewBg.setVisible(true);
			btnReset.setVisible(false);
			btnNext.setVisible(false);
			bottomLayer.setEnabled(false);
		} else {
			gridviewBg.setVisible(false);
			btnReset.setVisible(true);
			btnNext.setVisible(true);
			bottomLayer.setEnabled(true);
		}
		adapter.click();
	}

	@Override
	public void clickListView(int position) {
		if (isGridViewVisible) {
			gridviewBg.setVisible(true);
			btnReset.setVisible(false);
			btnNext.setVisible(false);
			bottomLayer.setEnabled(false);
		} else {
			gridviewBg.setVisible(false);
			btnReset.setVisible(true);
			btnNext.setVisible(true);
			bottomLayer.setEnabled(true);
		}
	}

	@Override
	public void btnOkClick_new(Object d) {
		// Shows the full-screen ad before the base class handles the confirmed dialog.
		MoPubViewFull.getInstance().showad(1);
		super.btnOkClick_new(d);
	}
}
