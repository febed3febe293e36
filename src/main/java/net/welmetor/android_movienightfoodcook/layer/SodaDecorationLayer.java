/*
 * Builds the soda decoration screen. It stacks a background, a straw, a flavour-coloured cup,
 * looping bubbles, a clear cup and a top layer for extras and labels. The inherited category list
 * and item grid call `onGridViweItemClick`, which either swaps the straw or cup texture or places
 * a new item sprite. `next` hands the cup, straw and flavour textures, plus the saved eat-sprite
 * infos, to a `SodaEatLayer`. `reset` clears placed items and restores the default cup and straw.
 * The reset and next buttons are registered with `MoPubViewManager` on construction, resume and
 * re-add, and unregistered on removal.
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
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

import net.welmetor.android_movienightfoodcook.Application;
import net.welmetor.android_movienightfoodcook.HomeActivity;
import net.welmetor.android_movienightfoodcook.R;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewFull;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewManager;

public class SodaDecorationLayer extends BaseDecorationLayer{

	private Sound soundSelect,soundNext,soundReset;
	private MKSprite bubbleSprite;//气泡图片
	private Texture2D bubbleTex;
	private MKSprite bgSprite;
	private Texture2D bgTexture;
	private MKSprite strawSprite;//吸管图片
	private Texture2D strawTex;
	private MKSprite cupSprite;//透明杯图片
	private Texture2D cupTex;
	private MKSprite colorCupSprite;//带颜色的杯子
	private Layer extraLayer;//标签 or 装饰 所在的层
	
	private String imagePath = "images/indgredients/soda/2/";
	
	private int flavorIndex;//带颜色杯子图片的索引值
	
	private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();
	private final float OFFSET = 45;
	
	public SodaDecorationLayer(int index){
		// Must be set before `init`, which builds the coloured-cup file name from it. For example,
		// index 2 gives imagePath + "color2_cup.png".
		flavorIndex = index;
		init();
		btnNext.setTouchPriority(500);
		
		//图片位置设置
		btnReset.setPosition(480 - 10, 120 + 10);
		mListView.setPosition(240, 797);
		mListView.setLeftMargin(18);
		mListView.setRightMargin(18);
		mListView.setSpace(18);
		mListView.setAdapter(adapter);
		listviewBg.setPosition(240, 797 + 3);
		// The list view and each cached node of its scroll view get the highest possible touch
		// priority.
		mListView.setTouchPriority(Integer.MAX_VALUE);
		// The node cache belongs to the adapter, so this loop runs after `setAdapter`.
		for(int i = 0;i<adapter.getmMKScrollView().nodeCache.size();i++){
			adapter.getmMKScrollView().nodeCache.get(i).setTouchPriority(Integer.MAX_VALUE);
		}
		mGridView.setPosition(240, 683 );
		mGridView.setSize(480, 471);
		mGridView.setH_space(3);
		mGridView.setSpace(3);
		mGridView.setTopMargin(10);
		mGridView.setLeftMargin(5);
		mGridView.setRightMargin(5);
		mGridView.setAdapter(gvAdapter);
		gridviewBg.setPosition(240, 580);
		
		this.btnReset.setAnchor(0.5f, 0.5f);
		// OFFSET 45 puts reset 45 units in from the bottom-left corner and next 45 units in from
		// the bottom-right corner.
		this.btnReset.setPosition(OFFSET, OFFSET);
		
		this.btnNext.setAnchor(0.5f, 0.5f);
		this.btnNext.setPosition(BaseApplication.BASE_WIDTH - OFFSET, OFFSET);
		
		// Registered so the ad manager can reposition these buttons.
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnReset);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnNext);
	}
	
	
	/**
	 * The coloured cup, bubbles and clear cup share this y, so they stack exactly over each other.
	 */
	private int spriteY = 320;
	//初始化层
	private void init(){
		// Resulting z order: background -1, straw 2, coloured cup and bubbles 3, bottomLayer 4,
		// clear cup 6, extraLayer 8.
		reorderChild(bottomLayer, 4);
		
		labelOk = Label.make(" ");
		labelCancel = Label.make(" ");
		
		bgTexture = this.mTextureManagerUtil.createTexture("images/indgredients/ui/background/soda/ui02_bg_480.png", null);
		bgSprite = new MKSprite(bgTexture);
		bgSprite.setAnchor(0, 0);
		bgSprite.setPosition(0, 0);
		this.addChild(bgSprite, -1);
		
		cupTex = this.mTextureManagerUtil.createTexture(imagePath+"common_cup_big.png", null);
		cupSprite = new MKSprite(cupTex);
		cupSprite.setPosition(240, spriteY);
		this.addChild(cupSprite,6);
		
		strawTex = this.mTextureManagerUtil.createTexture(imagePath+"straws9.png", cacheList);
		strawSprite = new MKSprite(strawTex);
		// Bottom-centre anchor at y 170, so the straw rises upward from that point whatever its
		// texture height.
		strawSprite.setAnchor(0.5f, 0);
		strawSprite.setPosition(240, 170);
		this.addChild(strawSprite,2);
		
		colorCupSprite = new MKSprite(this.mTextureManagerUtil.createTexture(imagePath+"color"+flavorIndex+"_cup.png", cacheList));
		colorCupSprite.setPosition(240, spriteY);
		this.addChild(colorCupSprite,3);
		
		bubbleTex = this.mTextureManagerUtil.createTexture(imagePath+"bubble_big0.png", cacheList);
		bubbleSprite = new MKSprite(bubbleTex);
		bubbleSprite.setPosition(240, spriteY);
		this.addChild(bubbleSprite,3);
		
		// Six bubble frames, 0 to 5, stepped at 0.2f and repeated forever on bubbleSprite.
		Animation bubbleAnimation = new Animation(0, 0.2f, 
				this.mTextureManagerUtil.createTexture(imagePath+"bubble_big0.png", cacheList), 
				this.mTextureManagerUtil.createTexture(imagePath+"bubble_big1.png", cacheList), 
				this.mTextureManagerUtil.createTexture(imagePath+"bubble_big2.png", cacheList), 
				this.mTextureManagerUtil.createTexture(imagePath+"bubble_big3.png", cacheList), 
				this.mTextureManagerUtil.createTexture(imagePath+"bubble_big4.png", cacheList), 
				this.mTextureManagerUtil.createTexture(imagePath+"bubble_big5.png", cacheList));
		Animate bubbleAnimate = (Animate)Animate.make(bubbleAnimation).autoRelease();
		bubbleSprite.runActionForever(bubbleAnimate);
		
		extraLayer = Layer.make();
		// z 8 keeps placed extras and labels above the clear cup at z 6.
		this.addChild(extraLayer, 8);
		
	}
	
	@Override
	public void initNecessaryInfo() {
		// 重置按钮声音
		soundReset = mAudio.newSound("sound/reset.mp3");
		// 点击下一个界面按钮
		soundNext = mAudio.newSound("sound/next.mp3");
		// 点选声音
		soundSelect = mAudio.newSound("sound/select.mp3");
		
		// Transparent holder for items from the other categories; it is passed whole to the eat
		// layer in `next`.
		eatSpriteContainer = Sprite.make(Texture2D.make("images/indgredients/ui/transparent.png"));
		
		BaseApplication.tapPath = "images/homeUI/ui02_ttd.png";
		
		// These three static arrays are index-aligned. For example, entry 1 is "cups", with the
		// images ui02_cup.png and ui02_cup_h.png. The category names are also used to build item
		// paths and choose the branch in `onGridViweItemClick`.
		BaseApplication.currentCategory = new String[]{// 底部列表项变换名
				"candy",
				"cups",
				"extra",
				"fruit",
				"labels",
				"straws",
		};
		
		BaseApplication.listItems = new String[]{// 底部列表未点选时的图片步骤
				"images/indgredients/ui/ui02_candy.png",
				"images/indgredients/ui/ui02_cup.png",
				"images/indgredients/ui/ui02_extra.png",
				"images/indgredients/ui/ui02_fruit.png",
				"images/indgredients/ui/ui02_labels.png",
				"images/indgredients/ui/ui02_straw.png",
		};
		
		BaseApplication.lvChooseItem = new String[]{// 底部列表点选时的图片列表
				"images/indgredients/ui/ui02_candy_h.png",
				"images/indgredients/ui/ui02_cup_h.png",
				"images/indgredients/ui/ui02_extra_h.png",
				"images/indgredients/ui/ui02_fruit_h.png",
				"images/indgredients/ui/ui02_labels_h.png",
				"images/indgredients/ui/ui02_straw_h.png",
		};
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
		// Disposes the three sounds created in `initNecessaryInfo` before the inherited teardown.
		soundReset.dispose();
		soundNext.dispose();
		soundSelect.dispose();
		super.destory();
	}

	@Override
	public boolean onBack() {
		// Dialog id 1 is used for back and id 2 for the reset button. Returning true marks the
		// back press as handled.
		Dialog d = getDialog(context.getString(R.string.reset_title),
				context.getString(R.string.reset_message), 1);
		d.show(true);
		return true;
	}

	@Override
	public void resume(boolean isActivityResume) {
		// Shows the ad and registers the two buttons again.
		MoPubViewManager.getInstance().showAd();
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnReset);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnNext);
	}
	
	@Override
	public void clickListView(int position) {
		HomeActivity.playSound(soundSelect, HomeActivity.soundVoice);
		// While the grid is visible, reset and next are hidden, and the bottom layer and
		// extraLayer are disabled, so placed items cannot be touched through the grid.
		if (isGridViewVisible) {
			gridviewBg.setVisible(true);
			btnReset.setVisible(false);
			btnNext.setVisible(false);
			bottomLayer.setEnabled(false);
			extraLayer.setEnabled(false);
		} else {
			gridviewBg.setVisible(false);
			btnReset.setVisible(true);
			btnNext.setVisible(true);
			bottomLayer.setEnabled(true);
			extraLayer.setEnabled(true);
		}
	}
	
	@Override
	public void next() {
		// The eat layer receives the current clear-cup, coloured-cup and straw textures, plus the
		// infos saved for extras and labels.
		SodaEatLayer mEatLayer = new SodaEatLayer(this.eatSpriteContainer,
				Texture2D.make("images/indgredients/ui/eat.png"),
				cupTex, 
				colorCupSprite.getTexture(), 
				strawTex, 
				mEatSpriteInfos,
				colorCupSprite.getHeight());
		// The layer is added to the scene first and then told which scene it belongs to.
		gameScene.addLayer(mEatLayer,false);
		mEatLayer.setGameScene(gameScene);
		HomeActivity.playSound(soundNext, HomeActivity.soundVoice);
		MoPubViewFull.getInstance().showad(1);
	}

	@Override
	public void screenShotToNext(Bitmap bmp) {
	}
	
	@Override
	public void btn_reset() {
		getDialog(context.getString(R.string.reset_title),
				context.getString(R.string.reset_message), 2).show(true);
	}

	@Override
	public void gotoShop() {
		// extraLayer may have been disabled while the grid was open, so it is re-enabled before
		// switching to the shop scene.
		extraLayer.setEnabled(true);
		BaseActivity.changeScene(new ShopScene(new ShopLayer()));
	}

	@Override
	public void reset() {
		HomeActivity.playSound(soundReset, HomeActivity.soundVoice);
		// Clears the placed items and their saved infos, so a `next` right after reset passes no
		// eat-sprite infos.
		eatSpriteContainer.removeAllChildren(true);
		mEatSpriteInfos.clear();
		extraLayer.removeAllChildren(true);
		//杯子和吸管回到默认状态
		if (cupSprite != null) {
			// Like the straw below, the previous cup texture is removed before the default one is
			// loaded.
			TextureManager.getInstance().removeTexture(cupTex, true);
			cupTex = Texture2D.make(imagePath+"common_cup_big.png");
			cupSprite.setTexture(cupTex);
		}
		if (strawSprite != null) {
			// The old straw texture is dropped before the default straws9.png is loaded.
			TextureManager.getInstance().removeTexture(strawTex, true);
			strawTex = this.mTextureManagerUtil.createTexture(imagePath+"straws9.png", null);
			strawSprite.setTexture(strawTex);
		}
		// Hides the grid if it was open when reset ran.
		if (isGridViewVisible) {
			mGridView.setVisible(false);
		}
	}
	
	/**
	 * One rectangle, at x 0, y 100, width 460, height 540, shared by every placed item sprite.
	 */
	private WYRect rect = WYRect.make(0, 100, 460, 540);
	
	/**
	 * 点击listview  gridview的指定item后将选择的东西实例化出来放到sprite
	 * @param position  所点的gridview位置
	 * @param categoriesName  listview点击的项目名称
	 */
	@Override
	public void onGridViweItemClick(int position, String categoriesName) {
		// For example, categoriesName "fruit" and position 3 give IMAGE_PATH + "fruit/fruit3.png".
		String path = Application.IMAGE_PATH+categoriesName+"/"+categoriesName+position+".png";
		HomeActivity.playSound(soundSelect, HomeActivity.soundVoice);
		// "straws" and "cups" replace a texture in place. "extra" and "labels" add a sprite at
		// (240, 400) to extraLayer and save its info. Any other category adds a sprite at (360,
		// 500) to eatSpriteContainer.
		if (categoriesName.equals("straws")) {// 对“吸管”进行特殊处理
			TextureManager.getInstance().removeTexture(strawTex, true);
			strawTex = this.mTextureManagerUtil.createTexture(path, null);
			strawSprite.setTexture(strawTex);
		} else if (categoriesName.equals("cups")) {
			TextureManager.getInstance().removeTexture(cupTex, true);
			cupTex = this.mTextureManagerUtil.createTexture(path, null);
			cupSprite.setTexture(cupTex);
		}else if (categoriesName.equals("extra") || categoriesName.equals("labels")) {
			MKRectLimitSprite sprite = new MKRectLimitSprite(this.mTextureManagerUtil.createTexture(path, null), rect, false);
			sprite.setPosition(240, 400);
			sprite.setBringToFront(false);
			extraLayer.addChild(sprite);
			sprite.setSpriteToEat(this);
			// Saving the info here is what puts extras and labels into the `mEatSpriteInfos` list
			// passed on by `next`.
			this.saveEatSprite(sprite.getEsinfo());
		}else {//把图片放到sprite上
			MKRectLimitSprite sprite = new MKRectLimitSprite(mTextureManagerUtil.createTexture(path, null), rect, false);
			sprite.setPosition(360, 500);
			sprite.setBringToFront(false);
			eatSpriteContainer.addChild(sprite);
		}
		//根据gridview是否可见切换界面状态
		if (isGridViewVisible) {
			gridviewBg.setVisible(true);
			btnReset.setVisible(false);
			btnNext.setVisible(false);
			bottomLayer.setEnabled(false);
			extraLayer.setEnabled(false);
		}else {
			gridviewBg.setVisible(false);
			btnReset.setVisible(true);
			btnNext.setVisible(true);
			bottomLayer.setEnabled(true);
			extraLayer.setEnabled(true);
		}
		adapter.click();
	}

	@Override
	public void btnOkClick_new(Object d) {
		// Shows the full-screen ad before the inherited OK handling.
		MoPubViewFull.getInstance().showad(1);
		super.btnOkClick_new(d);
	}
}
