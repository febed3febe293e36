/*
 * Runs the soda-pouring step. The player holds a switch to fill a cup, picks a flavor from a grid,
 * then holds the switch again to play that flavor's mix before the step hands the color index to
 * SodaStep02. Each touch-down on the switch starts the pour and advances either a three-second
 * progress timer or the mix sequence. Each touch-up pauses whichever is running, so both can be
 * completed across several presses. The timer's end calls cupFull, which slides the grid in;
 * onItemClick slides it out and loads that flavor's textures; the mix's end calls mixEnd. Textures
 * made through mTextureManagerUtil are collected in cacheList and recycled in End.
 */
package net.welmetor.android_movienightfoodcook.step;

import android.util.Log;
import android.view.MotionEvent;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.audio.Music;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.layers.StepLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.widget.MKGridView;
import com.make.framework.widget.MKScrollView;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.ProgressBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

import net.welmetor.android_movienightfoodcook.HomeActivity;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewManager;
import net.welmetor.android_movienightfoodcook.util.FlavorAdapter;

public class SodaStep01 extends StepLayer implements MKScrollView.MKOnViewItemClick {
	private String imagePath = "images/indgredients/soda/1/";
	private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();
	private Texture2D cupTex;
	private Texture2D machineTex;
	private MKSprite fallSprite;
	private FlavorAdapter adapter;
	private MKSprite switchSprite;
	private MKGridView flavorGrid;
	/**
	 * Stays -1 until onItemClick runs. After that it holds the remapped color index, not the grid
	 * position, and this index is what mixEnd and SodaStep02 put into file names.
	 */
	private int flavorIndex = -1;
	private ArrayList<Texture2D> flavorList = new ArrayList<Texture2D>();
	private Button hintSprite;
	private Animation mixAnimation;
	/**
	 * Built once in init and run again by cupFull and btnClick, each time sliding the grid up to Y
	 * 800.
	 */
	private MoveTo moveBegin;
	private boolean isMixEnd = false;
	private boolean isToShop = false;
	private static final int switchTag = 3;
	private ProgressTimer progressTimer;
	private ProgressBy progressBy;
	private MKSprite bubbleSprite;
	private Animation fallAnimation;
	private Animate fallAnimate;
	private Animation bubbleAnimation;
	/**
	 * While false, the switch drives the progress timer. After cupFull sets it, the switch drives
	 * the mix animation instead.
	 */
	private boolean isCupFull;
	public Animate mixAnimate;

	public SodaStep01(BaseOperateLayer mOperateParent) {
		super(mOperateParent);
		mOperateParent.changeBackground(mTextureManagerUtil
				.createTexture(
						"images/indgredients/ui/background/soda/ui02_bg_480.png",
						null));
		// Kept in a field so the press, release and pause handlers all act on the same pour sound
		// across presses.
		addSound = mAudio.newMusic("sound/add_soda.mp3");
		init();
	}

	private MKSprite mixSprite;
	/**
	 * Set when the switch is released after the cup is full, so the next press resumes the paused
	 * mix instead of starting a new one. Cleared by mixEnd and by picking a flavor.
	 */
	private boolean isAddPause = false;
	private Music addSound;

	private void init() {
		machineTex = mTextureManagerUtil.createTexture(imagePath
				+ "machine.png", cacheList);
		addSprite(machineTex, 240, 400, 0, 0);
		hintSprite = Button.make(Sprite.make(Texture2D.make(imagePath
				+ "add_soda.png")), null, null, null);
		hintSprite.setPosition(240, 650);
		addChild(hintSprite, 1);
		hintSprite.setEnabled(false);
		cupTex = mTextureManagerUtil.createTexture(imagePath
				+ "selection_cup.png", cacheList);
		// The cup at z 5 sits over the pour, bubble, timer and mix layers at z 2, and under the
		// switch at z 6.
		addSprite(cupTex, 240, 320, 0, 5);
		switchSprite = new MKSprite(mTextureManagerUtil.createTexture(
				imagePath + "switch_off.png", cacheList));
		switchSprite.setTag(switchTag);
		switchSprite.setPosition(237, 492);
		switchSprite.setOnMKSpriteTouchListener(this);
		addChild(switchSprite, 6);
		fallSprite = new MKSprite(mTextureManagerUtil.createTexture(imagePath
				+ "soda_fall0.png", cacheList));
		fallSprite.setPosition(237, 386);
		addChild(fallSprite, 2);
		fallSprite.setVisible(false);
		// Uncolored pour frames, used until a flavor is picked; onItemClick replaces them with the
		// flavor's color frames.
		fallAnimation = new Animation(0, 0.1f, mTextureManagerUtil.createTexture(imagePath + "soda_fall0.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "soda_fall1.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "soda_fall2.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "soda_fall3.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "soda_fall4.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "soda_fall5.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "soda_fall6.png", cacheList));
		// 设置气泡泡的动画
		bubbleSprite = new MKSprite(mTextureManagerUtil.createTexture(imagePath + "bubble_small0.png", cacheList));
		bubbleSprite.setPosition(240, 320);
		addChild(bubbleSprite, 2);
		bubbleSprite.setVisible(false);
		bubbleAnimation = new Animation(0, 0.2f, mTextureManagerUtil.createTexture(imagePath + "bubble_small0.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "bubble_small1.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "bubble_small2.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "bubble_small3.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "bubble_small4.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "bubble_small5.png", cacheList));
		Animate bubbleAnimate = (Animate) Animate.make(bubbleAnimation).autoRelease();
		// The bubble sprite itself stays hidden and is handed to the progress timer below, which
		// is what becomes visible while filling.
		bubbleSprite.runActionForever(bubbleAnimate);
		// 加入倒数进度条
		progressTimer = ProgressTimer.make(bubbleSprite);
		progressTimer.setStyle(5);
		progressTimer.setPosition(240, 320);
		addChild(progressTimer, 2);
		progressTimer.setVisible(false);

		// GridView 添加
		Texture2D tex;
		// Twenty images, flavor0 to flavor19, are added by index, so a grid position matches its
		// file number.
		int flavorCount = 20;// 当前已制作的口味个数
		for (int i = 0; i < flavorCount; i++) {
			tex = mTextureManagerUtil.createTexture(imagePath + "flavor" + i
					+ ".png", cacheList);
			flavorList.add(i, tex);
		}
		adapter = new FlavorAdapter(flavorList, mTextureManagerUtil
				.createTexture("images/indgredients/ui/ui02_ui02_icon_lock.png",
						cacheList), mTextureManagerUtil.createTexture(
				imagePath + "flavor0.png", cacheList),
				InAppBilling.getCategory("flavors"));
		flavorGrid = new MKGridView(new WYColor4B(0, 0, 255, 150));
		// With anchor (0,1) at Y 0, the grid's top edge sits at the bottom of the screen, so it
		// starts out of view. moveBegin raises that edge to 800 to cover the 480x800 layer.
		flavorGrid.setAnchor(0f, 1f);
		flavorGrid.setPosition(0, 0);
		flavorGrid.setSize(480, 800);
		flavorGrid.setH_space(10);
		flavorGrid.setRelativeAnchorPoint(true);
		flavorGrid.setVertical(true);
		flavorGrid.setColumn(2);
		flavorGrid.setAdapter(adapter);
		flavorGrid.setOnVewItemClick(this);
		addChild(flavorGrid, 500);
		// The start Y is read here, while the grid is still at 0.
		moveBegin = MoveTo.make(0.5f, 0, flavorGrid.getPositionY(), 0, 800);
		mixSprite = new MKSprite(mTextureManagerUtil.createTexture(imagePath
				+ "color0_mix0.png", cacheList));
		mixSprite.setPosition(240, 320);
		addChild(mixSprite, 2);
		mixSprite.setAlpha(180);
		mixSprite.setVisible(false);
	}

	/**
	 * Every sprite made here reports touches to this layer, but the handlers only act on tag 3,
	 * the switch, so the tag-0 machine and cup do nothing when touched.
	 */
	private void addSprite(Texture2D tex, float x, float y, int tag, int zOrder) {
		MKSprite sprite = new MKSprite(tex);
		sprite.setTag(tag);
		sprite.setOnMKSpriteTouchListener(this);
		sprite.setPosition(x, y);
		addChild(sprite, zOrder);
	}

	/**
	 * Only the pour sound is paused; the next press resumes it with play because isPause then
	 * reports true.
	 */
	@Override
	public void pause() {
		super.pause();
		if (addSound.isPlaying()) {
			addSound.pause();
		}
	}

	@Override
	public void End() {
		mTextureManagerUtil.recycle(cacheList, true);
		if (addSound != null) {
			addSound.dispose();
		}
	}

	/**
	 * Pressing the switch turns it on, resumes or starts the pour sound, and loops a fresh pour
	 * animation. What it advances depends on isCupFull.
	 */
	@Override
	public void onClickDownSprite(MKSprite sp, int tag, MotionEvent event) {
		switch (tag) {
			case switchTag :
				sp.setTexture(mTextureManagerUtil
						.createTexture(imagePath + "switch_on.png", cacheList));
				if (addSound.isPause()) {
					addSound.play();
				} else {
					HomeActivity.playMusic(addSound, true,
							HomeActivity.soundVoice);
				}
				// A new Animate is made on every press because the release handler stops all
				// actions on fallSprite.
				fallAnimate = (Animate) Animate.make(fallAnimation)
						.autoRelease();
				fallSprite.setVisible(true);
				fallSprite.runActionForever(fallAnimate);
				// The first press creates a ProgressBy of 100 over 3 seconds ending in cupFull;
				// later presses resume it. The fill therefore needs 3 seconds of holding in total,
				// for example 1.2 s and then 1.8 s.
				if (!isCupFull) {
					if (progressBy != null) {
						progressTimer.resumeAllActions();
					} else {
						progressBy = ProgressBy.make(3, 100);
						CallFunc fullFunc = CallFunc.make(this, "cupFull");
						Sequence seq = Sequence.make(progressBy, fullFunc);
						progressTimer.setVisible(true);
						progressTimer.runAction(seq);
					}
				} else {
					if (isToShop && mixAnimation != null) {
						mixAnimate = Animate.make(mixAnimation);
						mixSprite.setVisible(true);
						CallFunc endFunc = CallFunc.make(this, "mixEnd");
						Sequence seq = Sequence.make(mixAnimate, endFunc);
						mixSprite.runAction(seq);
						isToShop = false;
					}
					// After a release mid-mix, the paused sequence resumes. Otherwise a fresh mix
					// runs, which needs mixAnimation from onItemClick, so a press before any
					// flavor is picked only pours.
					if (isAddPause) {
						mixSprite.resumeAllActions();
					} else if (mixAnimation != null) {
						mixAnimate = Animate.make(mixAnimation);
						mixSprite.setVisible(true);
						CallFunc endFunc = CallFunc.make(this, "mixEnd");
						Sequence seq = Sequence.make(mixAnimate, endFunc);
						mixSprite.runAction(seq);
					}
				}

				break;
		}
	}

	/**
	 * Bound to the choose-flavor button made in cupFull. It reopens the grid so another flavor can
	 * be picked, and the switch stays disabled until onItemClick.
	 */
	public void btnClick() {
		hintSprite.setEnabled(false);
		switchSprite.setEnabled(false);
		flavorGrid.runAction(moveBegin);
		mOperateParent.getBtn_next().setVisible(false);
		if (InAppBilling.isShowADs()) {
			MoPubViewManager.getInstance().hideAd();
		}
	}

	/**
	 * Called by the progress sequence once the timer reaches 100. It ends the pour, slides the
	 * grid in and puts up a choose-flavor button bound to btnClick.
	 */
	public void cupFull() {
		isCupFull = true;
		if (InAppBilling.isShowADs()) {
			MoPubViewManager.getInstance().hideAd();
		}
		fallSprite.setVisible(false);
		fallSprite.stopAllActions();
		if (addSound.isPlaying()) {
			addSound.stop();
		}
		flavorGrid.runAction(moveBegin);
		TargetSelector buttonclick = new TargetSelector(this, "btnClick", null);
		hintSprite = Button.make(Sprite.make(Texture2D.make(imagePath
				+ "choose_flavor.png")), null, null, null, buttonclick);
		hintSprite.setPosition(240, 650);
		addChild(hintSprite, 1);
		hintSprite.setEnabled(false);
		// Both stay disabled while the grid covers the screen; onItemClick enables them.
		switchSprite.setEnabled(false);
	}

	/**
	 * Called at the end of the mix sequence. It leaves the last mix frame on screen and passes
	 * flavorIndex to SodaStep02, which loads the same color{index}_mix2 name from its own folder.
	 */
	public void mixEnd() {
		if (addSound.isPlaying()) {
			addSound.stop();
		}
		switchSprite.setTexture(mTextureManagerUtil.createTexture(imagePath
				+ "switch_off.png", cacheList));
		switchSprite.setEnabled(false);
		fallSprite.setVisible(false);
		fallSprite.stopAllActions();
		mixSprite.setTexture(mTextureManagerUtil.createTexture(imagePath
				+ "color" + flavorIndex + "_mix2.png", cacheList));
		if (mixAnimate != null)
			mixAnimate = null;
		isAddPause = false;
		isMixEnd = true;
		OperateEnd(new SodaStep02(mOperateParent, flavorIndex));
	}

	/**
	 * The ad is shown first, then hidden again if the grid is up, that is, if its Y is above 10
	 * (800 when open, 0 after a pick).
	 */
	@Override
	public void resume(boolean isOnce) {
		MoPubViewManager.getInstance().showAd();
		if (flavorGrid.getPositionY() > 10) {
			if (InAppBilling.isShowADs()) {
				MoPubViewManager.getInstance().hideAd();
			}
		}
		if (BaseApplication.DEBUG_INFO) {
			Log.d("tag", "resume后表格的高度是" + flavorGrid.getPositionY());
		}

		// Refreshes the grid items on every resume.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Releasing the switch pauses whatever the press started and keeps its progress, so the next
	 * press continues from there.
	 */
	@Override
	public void onClickUpSprite(MKSprite sp, int tag, MotionEvent event) {
		switch (tag) {
			case switchTag :
				addSound.pause();
				fallSprite.setVisible(false);
				fallSprite.stopAllActions();
				sp.setTexture(mTextureManagerUtil
						.createTexture(imagePath + "switch_off.png", cacheList));
				if (!isCupFull) {
					progressTimer.pauseAllActions();
				} else {
					isAddPause = true;
					mixSprite.pauseAllActions(true);
				}
				break;
		}
	}

	/**
	 * Picking a grid item closes the grid, maps the position to a color index and rebuilds the
	 * pour and mix animations from that color's images.
	 */
	@Override
	public void onItemClick(int position, Button view) {
		isMixEnd = false;
		if (isAddPause)
			isAddPause = false;
		// X 5, Y 0 puts the grid's top edge back at the bottom of the screen, out of view.
		flavorGrid.setPosition(5, 0);
		if (BaseApplication.DEBUG_INFO) {
			Log.d("tag", "表格位置的高度是" + flavorGrid.getPositionY());
		}
		flavorIndex = position;
		if (BaseApplication.DEBUG_INFO) {
			Log.d("tag", "口味选择是" + flavorIndex);
		}
		// some flavors reuse the color images of another flavor
		switch (flavorIndex) {
			case 2 :
				flavorIndex = 0;
				break;
			case 12 :
				flavorIndex = 11;
				break;
			case 16 :
				flavorIndex = 3;
				break;
			case 18 :
				flavorIndex = 5;
				break;
			// Both 15 and 19 map to 17, so picking 19 loads color17_fall0 to color17_fall6 and
			// sends 17 on to SodaStep02.
			case 15 :
			case 19 :
				flavorIndex = 17;
				break;
		}
		// Replaces the current pour frames, so the next press pours in this flavor's color.
		fallAnimation = new Animation(0, 0.1f, mTextureManagerUtil.createTexture(imagePath + "color" + flavorIndex + "_fall0.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "color" + flavorIndex + "_fall1.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "color" + flavorIndex + "_fall2.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "color" + flavorIndex + "_fall3.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "color" + flavorIndex + "_fall4.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "color" + flavorIndex + "_fall5.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "color" + flavorIndex + "_fall6.png", cacheList));
		Texture2D tex = mTextureManagerUtil.createTexture(imagePath + "color"
				+ flavorIndex + "_mix0.png", cacheList);
		// The mix sprite shows frame 0 but stays hidden until a switch press starts the mix.
		mixSprite.setTexture(tex);
		mixSprite.setVisible(false);
		mixAnimation = new Animation(1, 1f, mTextureManagerUtil.createTexture(imagePath + "color" + flavorIndex + "_mix0.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "color" + flavorIndex + "_mix1.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "color" + flavorIndex + "_mix2.png", cacheList));
		// Enabling the choose-flavor button lets the player reopen the grid through btnClick
		// before mixing.
		hintSprite.setEnabled(true);
		switchSprite.setEnabled(true);
	}
}
