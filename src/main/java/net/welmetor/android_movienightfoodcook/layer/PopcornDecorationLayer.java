/*
 * Lets the player dress a popcorn ball. The constructor lays out the category list, the item grid
 * and the buttons. init places the background, the plate and the ball, plus a flavour overlay when
 * chooseIndex is above 0. A grid pick either sets the one stick sprite on the layer, or adds a
 * movable topping to eatSpriteContainer and records its info in mEatSpriteInfos. reset undoes
 * both. next hands the container, background, stick texture and recorded infos to a new
 * PopcornEatLayer. The reset and next buttons are registered with the ad manager on construction,
 * resume and re-add, and unregistered in onRemoved.
 */
package net.welmetor.android_movienightfoodcook.layer;

import android.graphics.Bitmap;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseDecorationLayer;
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

/**
 * Decoration screen for popcorn; chooseIndex picks the flavour overlay, and -1 or 0 (the "no" entry) means no overlay.
 */
public class PopcornDecorationLayer extends BaseDecorationLayer {

	// 音频
	private Sound soundReset;

	private Sound soundNext;

	private Sound soundSelect;

	/**
	 * Kept so next can reuse the same background on the eat layer.
	 */
	private Texture2D bgTexture;
	/**
	 * Null until a stick is picked. reset releases this texture from the TextureManager and sets
	 * it back to null.
	 */
	private Texture2D stickTex;
	private MKSprite bgSprite;
	private MKSprite plate;
	/**
	 * Holds the ball and its overlay. It survives reset and is carried into the eat layer.
	 */
	private MKSprite ingredientInPlate;
	private MKSprite stick;
	private MKSprite addIngredient;

	/**
	 * Serves as both the list margin and the distance of the reset and next buttons from the
	 * screen edges.
	 */
	private final float OFFSET = 45f;
	private int chooseIndex = -1;
	/**
	 * Limit rectangle given to every topping sprite. It runs from x 0 to 460 and from y 100 to
	 * 640.
	 */
	private WYRect rect = WYRect.make(0f, 100f, 460f, 540f);

	public PopcornDecorationLayer(int index) {
		chooseIndex = index;
		// init adds the ball to eatSpriteContainer, which initNecessaryInfo creates, so that
		// sprite must already exist at this call.
		init();
		btnNext.setTouchPriority(500);
		btnReset.setPosition(470f, 130f);
		mListView.setPosition(240f, 797f);
		mListView.setLeftMargin(OFFSET);
		mListView.setRightMargin(OFFSET);
		mListView.setSpace(53.0f);
		mListView.setAdapter(adapter);
		listviewBg.setPosition(240f, 800f);
		// 提升listView的touch优先级
		mListView.setTouchPriority(Integer.MAX_VALUE);
		// Gives each item node already in nodeCache the same top priority as the list itself.
		for (int i = 0; i < adapter.getmMKScrollView().nodeCache.size(); i++) {
			adapter.getmMKScrollView().nodeCache.get(i)
					.setTouchPriority(Integer.MAX_VALUE);
		}
		mGridView.setPosition(240f, 683f);
		mGridView.setSize(480f, 471f);
		mGridView.setH_space(3f);
		mGridView.setSpace(3.0f);
		mGridView.setTopMargin(10f);
		mGridView.setLeftMargin(5f);
		mGridView.setRightMargin(5f);
		mGridView.setAdapter(gvAdapter);
		gridviewBg.setPosition(240f, 580f);

		btnReset.setAnchor(0.5f, 0.5f);
		// With a centre anchor, 45,45 puts the reset button 45 px from the bottom-left corner.
		// Next at 435 mirrors it on a 480-wide screen.
		btnReset.setPosition(OFFSET, OFFSET);
		btnNext.setAnchor(0.5f, 0.5f);
		btnNext.setPosition(435f, OFFSET);

		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnReset);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnNext);
	}

	private void init() {
		reorderChild(bottomLayer, 4);

		labelOk = Label.make(" ");
		labelCancel = Label.make(" ");

		bgTexture = mTextureManagerUtil
				.createTexture("images/indgredients/ui/background/popcorn/ui02_bg480_0.png", null);
		bgSprite = new MKSprite(bgTexture);
		bgSprite.setAnchor(0.0f, 0.0f);
		bgSprite.setPosition(0, 0);
		// A z-order of -1 keeps the background behind every other child.
		addChild(bgSprite, -1);

		plate = new MKSprite(
				Texture2D.make("images/indgredients/ui/plate.png"));
		plate.setAnchor(0.5f, 0.5f);
		plate.setPosition(240f, 215f);
		addChild(plate);

		ingredientInPlate = new MKSprite(
				Texture2D.make("images/indgredients/popcorn/2/ball_big.png"));
		ingredientInPlate.setPosition(240f, 320f);
		// The ball goes into eatSpriteContainer rather than this layer, so it is passed on to the
		// eat layer.
		eatSpriteContainer.addChild(ingredientInPlate);

		// The overlay image is chooseIndex minus one. For example, chooseIndex 3 loads
		// select2.png, while 0 and -1 add nothing.
		if (chooseIndex > 0) {
			int i = chooseIndex - 1;
			addIngredient = (MKSprite) new MKSprite(
					Texture2D.make("images/indgredients/popcorn/2/select" + i
							+ ".png")).autoRelease();
			// Centres the overlay in the ball's local coordinates.
			addIngredient.setPosition(ingredientInPlate.getWidth() / 2,
					ingredientInPlate.getHeight() / 2);
			ingredientInPlate.addChild(addIngredient, 1);
		}
	}

	@Override
	public void initNecessaryInfo() {
		// These sounds are created here and released in destory.
		soundReset = mAudio.newSound("sound/reset.mp3");
		soundNext = mAudio.newSound("sound/next.mp3");
		soundSelect = mAudio.newSound("sound/select.mp3");
		// A transparent sprite that acts as the container for the ball and every topping.
		eatSpriteContainer = Sprite.make(Texture2D
				.make("images/indgredients/ui/transparent.png"));
		BaseApplication.tapPath = "images/homeUI/ui02_tte.png";

		// Category names are indexed like listItems and lvChooseItem. They also serve as folder
		// and file prefixes in onGridViweItemClick, and "stick" is matched there by name.
		BaseApplication.currentCategory = new String[] { "stick", "extras",
				"candy" };
		
		BaseApplication.listItems = new String[] {
				"images/indgredients/ui/ui02_toppings0.png",
				"images/indgredients/ui/ui02_extras.png",
				"images/indgredients/ui/ui02_candy.png" };
		// 按下listitem效果
		BaseApplication.lvChooseItem = new String[] {
				"images/indgredients/ui/ui02_toppings0_h.png",
				"images/indgredients/ui/ui02_extras_h.png",
				"images/indgredients/ui/ui02_candy_h.png" };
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
		soundReset.dispose();
		soundNext.dispose();
		soundSelect.dispose();
		super.destory();
	}

	@Override
	public boolean onBack() {
		// Always shows the reset dialog with type 1 and consumes the back press.
		Dialog d = getDialog(context.getString(R.string.reset_title),
				context.getString(R.string.reset_message), 1);
		d.show(true);
		return true;
	}

	@Override
	public void resume(boolean isActivityResume) {
		// Refreshes the ad and re-registers both buttons after a resume.
		MoPubViewManager.getInstance().showAd();
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnReset);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnNext);
	}

	@Override
	public void clickListView(int position) {
		HomeActivity.playSound(soundSelect, HomeActivity.soundVoice);
		// While the grid is open, reset and next are hidden and bottomLayer is disabled, so only
		// the grid takes input. Closing the grid restores them.
		if (isGridViewVisible) {
			gridviewBg.setVisible(true);
			btnReset.setVisible(false);
			btnNext.setVisible(false);
			// 禁用主页面
			bottomLayer.setEnabled(false);
		} else {
			gridviewBg.setVisible(false);
			btnReset.setVisible(true);
			btnNext.setVisible(true);
			bottomLayer.setEnabled(true);
		}
	}

	@Override
	public void next() {
		// stickTex is null here when no stick was chosen, and PopcornEatLayer checks for that.
		PopcornEatLayer mEatLayer = new PopcornEatLayer(this.eatSpriteContainer,
				Texture2D.make("images/indgredients/ui/eat.png"), bgTexture,
				stickTex, mEatSpriteInfos);
		gameScene.addLayer(mEatLayer, false);
		// The scene is set only after the layer has been added to it.
		mEatLayer.setGameScene(gameScene);
		HomeActivity.playSound(soundNext, HomeActivity.soundVoice);
		MoPubViewFull.getInstance().showad(1);
	}

	@Override
	public void screenShotToNext(Bitmap bmp) {

	}

	@Override
	public void btn_reset() {
		// 重置
		getDialog(context.getString(R.string.reset_title),
				context.getString(R.string.reset_message), 2).show(true);

	}

	@Override
	public void gotoShop() {
		BaseActivity.changeScene(new ShopScene(new ShopLayer()));
	}

	@Override
	public void reset() {
		HomeActivity.playSound(soundReset, HomeActivity.soundVoice);
		// The ball is detached without cleanup before removeAllChildren(true), then re-added. This
		// way the ball and its overlay survive, and only the toppings are destroyed.
		eatSpriteContainer.removeChild(ingredientInPlate, false);
		eatSpriteContainer.removeAllChildren(true);
		eatSpriteContainer.addChild(ingredientInPlate);
		// Cleared so the recorded infos match the now-empty topping set.
		mEatSpriteInfos.clear();
		if (stick != null) {
			removeChild(stick, true);
			stick = null;
			TextureManager.getInstance().removeTexture(stickTex, true);
			stickTex = null;
		}
	}

	@Override
	public void onGridViweItemClick(int position, String categoriesName) {
		// For example, categoriesName "candy" with position 2 gives IMAGE_PATH +
		// "candy/candy2.png".
		String path = Application.IMAGE_PATH + categoriesName + "/"
				+ categoriesName + position + ".png";
		HomeActivity.playSound(soundSelect, HomeActivity.soundVoice);
		if (categoriesName.equals("stick")) {
			// Only one stick exists at a time. A later pick frees the old texture and swaps in the
			// new one on the same sprite.
			if (stick != null) {
				TextureManager.getInstance().removeTexture(stickTex, true);
				stickTex = mTextureManagerUtil.createTexture(path, null);
				stick.setTexture(stickTex);
			} else {
				stickTex = mTextureManagerUtil.createTexture(path, null);
				stick = new MKSprite(stickTex);
				stick.setPosition(240f, 470f);
				addChild(stick);
			}
		} else {
			// 添加Sprite
			MKRectLimitSprite sprite = new MKRectLimitSprite(
					mTextureManagerUtil.createTexture(path, null), rect, false);
			// Each topping starts at 240,400 and is held within rect.
			sprite.setPosition(240.0f, 400f);
			sprite.setBringToFront(false);
			eatSpriteContainer.addChild(sprite);
			sprite.setSpriteToEat(this);
			// Records the topping so next can pass it to the eat layer.
			saveEatSprite(sprite.getEsinfo());
		}

		// 按网格视图状态切换按钮显示
		if (isGridViewVisible) {
			gridviewBg.setVisible(true);
			btnReset.setVisible(false);
			btnNext.setVisible(false);
			// 禁用主页面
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
	public void btnOkClick_new(Object d) {
		// Shows the full-screen ad before the base handles the OK press.
		MoPubViewFull.getInstance().showad(1);
		super.btnOkClick_new(d);
	}

}
