/*
 * Runs the stirring step that follows the mix. The cup shows the flavor's final mix image, and
 * dragging the straw fades that image out while a colored cup image fades in. When the colored cup
 * is fully opaque, the step hands the flavor index to SodaDecorationLayer. The scene is built on
 * the first resume rather than in the constructor. End frees the textures, stops the bubbles and
 * plays the next-step sound.
 */
package net.welmetor.android_movienightfoodcook.step;

import android.view.MotionEvent;

import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.layers.StepLayer;
import com.make.framework.sprtite.extend.MKRectLimitSprite;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

import net.welmetor.android_movienightfoodcook.HomeActivity;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewManager;
import net.welmetor.android_movienightfoodcook.layer.SodaDecorationLayer;

public class SodaStep02 extends StepLayer {
	private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();
	private Texture2D tipTex;
	private Texture2D cupTex;
	private Texture2D sodaTex;
	private String imagePath = "images/indgredients/soda/2/";
	/**
	 * Makes resume build the scene only once, even though resume runs again after each pause.
	 */
	private boolean isFirst = true;
	private WYRect limitRect;
	private float spriteY = 320;
	private MKRectLimitSprite strawSprite;
	private MKSprite mixSprite;
	private MKSprite colorCupSprite;
	private Animation bubbleAnimation;
	private MKSprite bubbleSprite;
	/**
	 * Color index received from SodaStep01, already remapped there. It is used in the color file
	 * names here and passed on to the decoration layer.
	 */
	private int flavorIndex = 0;
	private static final int strawTag = 1;
	private Sound nextSound;
	private Sound bubbleSound;

	public SodaStep02(BaseOperateLayer mOperateParent, int flavorIndex) {
		super(mOperateParent);
		this.flavorIndex = flavorIndex;
		nextSound = mAudio.newSound("sound/next.mp3");
		bubbleSound = mAudio.newSound("sound/soda_bubble.mp3");
	}

	@Override
	public void resume(boolean isOnce) {
		super.resume(isOnce);
		if (isFirst) {
			isFirst = false;
			init();
		}
		MoPubViewManager.getInstance().showAd();
		// The bubble sound plays on every resume, not only the first.
		HomeActivity.playSound(bubbleSound, HomeActivity.soundVoice);
	}

	private void init() {
		// The straw can only be dragged within this rect.
		limitRect = WYRect.make(150, 150, 145, 180);
		tipTex = mTextureManagerUtil.createTexture(imagePath + "stir_to_mix.png", cacheList);
		addSprite(tipTex, 240, 700, 0, 2);
		cupTex = mTextureManagerUtil.createTexture(imagePath + "common_cup_big.png", cacheList);
		addSprite(cupTex, 240, spriteY, 0, 4);
		// The mix at z 2 lies under the colored cup at z 3, so the cup fading in covers it.
		mixSprite = new MKSprite(mTextureManagerUtil.createTexture(imagePath + "color" + flavorIndex + "_mix2.png", cacheList));
		mixSprite.setPosition(240, spriteY);
		addChild(mixSprite, 2);
		sodaTex = mTextureManagerUtil.createTexture(imagePath + "soda_incup.png", cacheList);
		addSprite(sodaTex, 240, spriteY, 0, 2);
		// The straw is anchored at its bottom and placed at (240,170), the spot onMoveSprite
		// returns it to at the end.
		strawSprite = new MKRectLimitSprite(mTextureManagerUtil.createTexture(imagePath + "straws9.png", cacheList), limitRect, false);
		strawSprite.setAnchor(0.5f, 0);
		strawSprite.setPosition(240, 170);
		addChild(strawSprite, 3);
		strawSprite.setTag(strawTag);
		strawSprite.setBringToFront(false);
		strawSprite.setOnMKSpriteTouchListener(this);
		colorCupSprite = new MKSprite(mTextureManagerUtil.createTexture(imagePath + "color" + flavorIndex + "_cup.png", cacheList));
		colorCupSprite.setPosition(240, spriteY);
		// Starts fully transparent. Stirring raises its alpha, and once it reaches 255 the next
		// move ends the step.
		colorCupSprite.setAlpha(0);
		addChild(colorCupSprite, 3);
		bubbleSprite = new MKSprite(mTextureManagerUtil.createTexture(imagePath + "bubble_big0.png", cacheList));
		bubbleSprite.setPosition(240, spriteY);
		addChild(bubbleSprite, 3);
		bubbleAnimation = new Animation(0, 0.2f, mTextureManagerUtil.createTexture(imagePath + "bubble_big0.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "bubble_big1.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "bubble_big2.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "bubble_big3.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "bubble_big4.png", cacheList), mTextureManagerUtil.createTexture(imagePath + "bubble_big5.png", cacheList));
		Animate bubbleAnimate = (Animate) Animate.make(bubbleAnimation).autoRelease();
		bubbleSprite.runActionForever(bubbleAnimate);
	}

	@Override
	public void End() {
		mTextureManagerUtil.recycle(cacheList, false);
		bubbleSprite.stopAllActions();
		if (bubbleSound != null)
			bubbleSound.dispose();
		HomeActivity.playSound(nextSound, HomeActivity.soundVoice);
	}

	private void addSprite(Texture2D tex, float x, float y, int tag, int zOrder) {
		MKSprite sprite = new MKSprite(tex);
		addChild(sprite, zOrder);
		sprite.setTag(tag);
		sprite.setPosition(x, y);
		sprite.setOnMKSpriteTouchListener(this);
	}

	/**
	 * moveCount comes from the straw's drag listener and drives both alphas.
	 */
	@Override
	public void onMoveSprite(MKSprite sp, int tag, int moveCount,
			MotionEvent event) {
		switch (tag) {
			case strawTag :
				// stirring fades the mix out and the colored cup in
				if (colorCupSprite.getAlpha() < 255) {
					// Only even move counts update alpha, in steps of 15: count 8 gives mix 135
					// and cup 120.
					if (moveCount % 2 == 0) {
						mixSprite.setAlpha(255 - moveCount * 15);
						colorCupSprite.setAlpha(moveCount * 15);
						// At count 16 the cup would be 240, so it is forced to 255 and the mix
						// removed; the next move then ends the step.
						if (moveCount == 16) {
							removeChild(mixSprite, true);
							colorCupSprite.setAlpha(255);
						}
					}
				} else {
					// The move after the cup reaches 255 puts the straw back, disables it and
					// switches to decoration with the same flavor index.
					strawSprite.setPosition(240, 170);
					strawSprite.setEnabled(false);
					OperateEndToDecoration(new SodaDecorationLayer(flavorIndex));
				}
				break;
			default :
				break;
		}
	}

}
