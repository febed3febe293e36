/*
 * Runs the soda drinking screen. A disabled slider shows the liquid level, and a second slider
 * carrying an animated bubble sprite follows the same value. Pressing the transparent straw area
 * runs a CallFunc forever on the straw sprite, and each call goes to drink(), which writes the
 * shared percent into both sliders and lowers it while the drinking music loops. Releasing the
 * straw, touching elsewhere, opening the menu, pausing or asking to restart all pause the action
 * and music instead of stopping them, so the next press continues from the same level. Leaving the
 * screen removes all children and disposes the sounds.
 */
package net.welmetor.android_movienightfoodcook.layer;

import android.util.Log;
import android.view.MotionEvent;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.audio.Music;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseEatLayer;
import com.make.framework.layers.MenuLayer;
import com.make.framework.sprtite.extend.EatSpriteInfo;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Slider;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

import net.welmetor.android_movienightfoodcook.HomeActivity;
import net.welmetor.android_movienightfoodcook.R;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewFull;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewManager;

/**
 * Acts as the straw sprite's touch listener: press and release on the straw drive drinking, while
 * the layer's own touch callbacks only pause it.
 */
public class SodaEatLayer extends BaseEatLayer implements OnMKSpriteTouchListener{
	private MKSprite cupSprite;
	private Texture2D cupTex;
	// 杯子的液体slider
	private MKSprite  colorCupSprite;
	/**
	 * Never slid by the user; only the constructor and drink() set its value.
	 */
	private Slider colorCupSlider;
	private Music drinkMusic;
	private Sound bubbleSound;//气泡音效

	private  MKSprite bubbleSprite;
	private  Slider bubbleSlider;
	/**
	 * Folder holding the six bubble_big frames used by the bubble animation.
	 */
	private String imagePath = "images/indgredients/soda/2/";

	private Sound backSound;//返回、重新开始的音效
	private Sound eatSound;//点击开始的音效
	private MKSprite strawSprite;
	private MKSprite bgSprite;
	private MKSprite strawImageSprite;
	private ArrayList<EatSpriteInfo> extraList = new ArrayList<EatSpriteInfo>();
	private Texture2D strawTex;
	/**
	 * Shared vertical centre for the liquid, the bubbles and the cup, so the three images line up.
	 */
	private float spriteY = 320;
	private int touchCount = 0;

	private  MenuLayer menuLayer;

 

	/**
	 * 构造函数
	 * @param eatSprite 最后面的背景图片
	 * @param eatShape 和背景图片比例一样的能响应动作的图片
	 * @param cupTex 杯子图片资源
	 * @param colorCupTex 杯子中液体的图片
	 * @param strawTex 吸管图片资源
	 * @param spriteList 额外的装饰精灵
	 * @param drinkHeight 液体的初始高度
	 */
	public SodaEatLayer(Sprite eatSprite,Texture2D eatShape, Texture2D cupTex,Texture2D colorCupTex,Texture2D strawTex,ArrayList<EatSpriteInfo> spriteList,float drinkHeight) {
		super(eatSprite, eatShape);
		// The back button sits centred at (45, 45) and is registered with the ad manager so it can
		// be moved. onRemoved unregisters it, and resume and onReAdd register it again.
		preLayer.setAnchor(0.5f, 0.5f);
		preLayer.setPosition(45, 45);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(preLayer);
	


		// Blank labels used as the button captions of the result dialogs in completeOperate.
		labelOk = Label.make(" ");
		labelCancel=Label.make(" ");
		this.cupTex = cupTex;
		this.strawTex = strawTex;
		// spriteList may be null; init then adds no extra sprites.
		this.extraList = spriteList;
		this.drinkHeight = drinkHeight;
		colorCupSprite = new MKSprite(colorCupTex);
		colorCupSlider = Slider.make(null, colorCupSprite,null,true);
		colorCupSlider.setEnabled(false);//设置不可以进行滑动
		colorCupSlider.setPosition(240, spriteY);
		colorCupSlider.setValue(drinkHeight);
		// The field initializer for percent (100) runs right after super, so this read-back
		// replaces it. Drinking therefore starts at drinkHeight as the slider stores it.
		percent = colorCupSlider.getValue();
		addChild(colorCupSlider,4);



		//---------------------气泡---------------------
		bubbleSprite = new MKSprite(mTextureManagerUtil.createTexture(imagePath+"bubble_big0.png", null));
		bubbleSprite.setPosition(240, spriteY);
		addChild(bubbleSprite,3);
		bubbleSprite.setVisible(false);

		// Six frames shown 0.2 seconds each, looped forever below.
		Animation animation  = new Animation(0, 0.2f, mTextureManagerUtil.createTexture(imagePath+"bubble_big0.png", null),mTextureManagerUtil.createTexture(imagePath+"bubble_big1.png", null),mTextureManagerUtil.createTexture(imagePath+"bubble_big2.png", null),
				mTextureManagerUtil.createTexture(imagePath+"bubble_big3.png", null),mTextureManagerUtil.createTexture(imagePath+"bubble_big4.png", null),mTextureManagerUtil.createTexture(imagePath+"bubble_big5.png", null));

		Animate ac  = Animate.make(animation);
		bubbleSprite.runActionForever(ac);

		bubbleSlider = Slider.make(null, bubbleSprite,null,true);
		bubbleSlider.setPosition(240, spriteY);
		bubbleSlider.setEnabled(false);//设置不可以进行滑动
		// Same start value as the liquid slider, so the bubbles begin at the liquid's level.
		bubbleSlider.setValue(drinkHeight);
		addChild(bubbleSlider,4);


		//============================== 浮动的指引手势资源      
		MKSprite sprite_tap = new MKSprite(mTextureManagerUtil.createTexture(BaseApplication.tapPath, null));
		// Starts off screen; the first MoveTo of EateAction sets its actual start point.
		sprite_tap.setPosition(400, 1000);
		bottomLayer.addChild(sprite_tap,50);
		// The hint runs once, not forever.
		sprite_tap.runAction(EateAction());

		init();

	}


	/**
	 * 指引手势的移动动画：从屏外移入，屏内等待，再移出屏外
	 */
	@Override
	public Action EateAction(){
		// Example: in 0.5 s the hint slides from 178 px past the right edge to the horizontal
		// centre at BASE_HEIGHT-130, waits 0.8 s, then leaves to x = -210, for 1.8 s in all.
		MoveTo move1 = (MoveTo)  MoveTo.make(0.5f,  BaseApplication.BASE_WIDTH+178, BaseApplication.BASE_HEIGHT-130, BaseApplication.BASE_WIDTH / 2,BaseApplication.BASE_HEIGHT-130).autoRelease();
		DelayTime delaytime = (DelayTime) DelayTime.make(0.8f).autoRelease(); 
		MoveTo move2 = (MoveTo)  MoveTo.make(0.5f, BaseApplication.BASE_WIDTH / 2,BaseApplication.BASE_HEIGHT-130,-210,BaseApplication.BASE_HEIGHT-130).autoRelease();

		return (Action) Sequence.make(move1, delaytime, move2).autoRelease();
	}
	
	private void init() {
		if (drinkMusic == null) {
			drinkMusic = mAudio.newMusic("sound/drinking.mp3");
		}
		eatSound = mAudio.newSound("sound/eat.mp3");
		backSound = mAudio.newSound("sound/pre.mp3");
		bubbleSound = mAudio.newSound("sound/soda_bubble.mp3");
		mAudio.newSound("sound/wordsanimation.mp3");

		//背景图片
		bgSprite = new MKSprite(mTextureManagerUtil.createTexture("images/indgredients/ui/background/soda/ui02_bg_480.png", null));
		bgSprite.setAnchor(0, 0);
		addChild(bgSprite,0);
		
			//吸管贴图响应区域
			strawSprite = new MKSprite(mTextureManagerUtil.createTexture("images/indgredients/ui/transparent.png", null));
			strawSprite.setTouchEnabled(true);//设置触摸开启
			strawSprite.setContentSize(200, 120);//设置精灵大小
			strawSprite.setAutoFit(true);//设置大小规格
			strawSprite.setAnchor(0, 0);
			strawSprite.setPosition(140, 560);
			strawSprite.setTouchPriority(100);
			strawSprite.setOnMKSpriteTouchListener(this);
			addChild(strawSprite, 2);
			// 吸管图片
			strawImageSprite = new MKSprite(strawTex);
			strawImageSprite.setAnchor(0.5f, 0f);
			strawImageSprite.setPosition(240,170);
			addChild(strawImageSprite,2);

			//杯子图片
			cupSprite = new MKSprite(cupTex);
			cupSprite.setPosition(240, spriteY);
			// Z-order: the cup at 6 is drawn over the liquid and bubbles (3–4), and the extra
			// decorations at 7 are drawn over the cup.
			addChild(cupSprite,6);

			if (extraList != null) {
				for (EatSpriteInfo spriteInfo : extraList) {
					MKSprite sprite = new MKSprite(spriteInfo.getTex_eat());
					sprite.setPosition(spriteInfo.getX(),spriteInfo.getY());
					addChild(sprite,7);
				}
			}

			menuLayer = new MenuLayer();
			menuLayer.setItemHeight(60);
			menuLayer.setItemSpace(25);
			menuLayer.setMargin(30);
			// Menu items call their handlers by method name, so renaming onShareClick or
			// onAlbumClick would break the menu without a compile error.
			menuLayer.addMenuItem(context.getString(R.string.menu_share), this, "onShareClick");
			menuLayer.addMenuItem(context.getString(R.string.menu_save), this, "onAlbumClick");
			menuLayer.createMenu();
			addChild(menuLayer, 100);
			setTouchEnabled(true);
	}


	@Override
	protected void destory() {
		super.destory();
		if (BaseApplication.DEBUG_INFO){
			Log.d("tag", "吃的界面destroy方法执行了");
		}
		// Same teardown as onRemoved and preLayer: release all children, then the sounds.
		removeAllChildren(true);
		disposeSound();
	}

	@Override
	public void screenShot() {
		super.screenShot();
	}


	public void onMenuClick() {
		// Disables the layers under the menu while it is open; onAlbumClick and onBack turn them
		// back on.
		setOtherEnabled(false);
		drinkPause();

		menuLayer.showMenu();
	}

	private void setOtherEnabled(boolean isEnabled) {

		bottomLayer.setEnabled(isEnabled);
		eatSpriteLayer.setEnabled(isEnabled);
	}


	@Override
	public void onAlbumClick() {
		menuLayer.close();
		setOtherEnabled(true);
		super.onAlbumClick();
	}
	@Override
	public void initNecessaryInfo() {


	}

	@Override
	public void onShareClick() { 
		// The share button is disabled for 0.5 s to ignore repeated taps, and the delay's onStop
		// callback re-enables it.
		share.setEnabled(false);
		DelayTime dt = DelayTime.make(0.5f);
		dt.setCallback(new Action.Callback() { 
			@Override
			public void onStop(int id) { 
				share.setEnabled(true);
			} 
			@Override
			public void onStart(int id) { 
			}  
			@Override
			public void onUpdate(int id, float t) { 

			}
		});
		share.runAction(dt);



		sharePicture(context.getString(R.string.email_subject), context.getString(R.string.email_content));

	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Any touch on the layer plays the eat sound and pauses drinking. Drinking itself only
		// starts through the straw's onClickDownSprite.
		HomeActivity.playSound(eatSound, HomeActivity.soundVoice); 

		if (BaseApplication.DEBUG_INFO) {
			Log.d("EatLayer", "wyTouches  Began  touchCount = "+ touchCount);
		}
		drinkPause();
		return super.wyTouchesBegan(event);
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		// Returning true claims the event after pausing.
		drinkPause();
		return true;
	}
	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		drinkPause();
		return true;
	}

	@Override
	public void pause() {
		// Drinking is paused before the base class pauses the layer.
		drinkPause();
		super.pause();
	}
	public void onReAdd() {

		showADs();

		MoPubViewManager.getInstance().addNeedChangePositionSprite(preLayer);
	}
	@Override
	public void onRemoved() { 
		super.onRemoved();

		if (BaseApplication.DEBUG_INFO){
			Log.d("tag", "吃的界面remove方法执行了");
		}
		removeAllChildren(true);
		disposeSound();
		MoPubViewManager.getInstance().removeNeedChangePositionSprite(preLayer);
	}
	@Override
	public void onFavoriteClick() {
		super.onFavoriteClick();
		drinkPause();

	}

	@Override
	public void completeOperate(int type, boolean isExecuteSuccess) {  
		// Type 2 reports a picture save and type 3 an add to favourites; both failures use the
		// save_failed text. Other types show nothing.
		switch (type) {
		case 2: { 
			Dialog dialog = null;
			if (isExecuteSuccess) { 
				dialog = MKDialogFactory.getInstance().createDialog(null,
						context.getString(R.string.save_ok));
				dialog.addButton(btnYes, labelOk, null);
				dialog.show(true);
			} else {

				dialog = MKDialogFactory.getInstance().createDialog(null,
						context.getString(R.string.save_failed));
				dialog.addButton(btnYes, labelOk, null);
				dialog.show(true);
			} 

		}
		break; 
		case 3:
		{  
			Dialog dialog = null;
			if (isExecuteSuccess) { 
				dialog = MKDialogFactory.getInstance().createDialog(null,
						context.getString(R.string.add_favorite_ok));
				dialog.addButton(btnYes, labelOk, null);
				dialog.show(true);
			} else {
				dialog = MKDialogFactory.getInstance().createDialog(null,
						context.getString(R.string.save_failed));
				dialog.addButton(btnYes, labelOk, null);
				dialog.show(true);
			}
		}
		default:
			break;
		}
	}

	private CallFunc drink;
	float drinkHeight;
	/**
	 * Pauses rather than stops, so onClickDownSprite can resume the same CallFunc and keep the
	 * current percent. Does nothing before the straw has been pressed, since drink is still null
	 * then.
	 */
	private void drinkPause(){
		if(drink!=null&&drink.isRunning()){
			strawSprite.pauseAllActions();
		}

		if(drinkMusic!=null&&drinkMusic.isPlaying()){
			drinkMusic.pause();
		}

	}
	private void disposeSound(){
		if(eatSound!=null){
			eatSound.dispose();
		}
		if (backSound != null) {
			backSound.dispose();
		}
		if (drinkMusic != null) {
			drinkMusic.dispose();
		}
		if (bubbleSound != null){
			bubbleSound.dispose();
			bubbleSound = null;
		}
	}
	@Override
	public void preLayer() { 

		HomeActivity.playSound(backSound, HomeActivity.soundVoice);
		if (BaseApplication.DEBUG_INFO){
			Log.d("tag", "吃的界面preLayer方法执行了");
		}
		// Children and sounds are released before the base class goes back to the previous layer.
		removeAllChildren(true);
		disposeSound();
		super.preLayer();
	}

	@Override
	public boolean onBack() {
		// Back always returns true. It closes an open menu first; otherwise it asks to restart.
		if(menuLayer.isVisible()){
			setOtherEnabled(true);
			menuLayer.closeMenu();
		}else{
			startNewOne();
		} 
		return true; 
	}
	@Override
	public void startNewOne() { 
		if (BaseApplication.DEBUG_INFO){
			Log.d("tag", "重新开始按钮被点击");
		}
		drinkPause();
		// The 1 identifies this restart dialog to getDialog.
		Dialog dialog = getDialog(context.getString(R.string.restart_title),
				context.getString(R.string.restart_message), 1);
		dialog.show(true);
	}

	private float percent = 100;
	/**
	 * The slider is set before percent is lowered, so the first call shows the starting level
	 * unchanged.
	 */
	public void drink(){
		bubbleSlider.setValue(percent);
		colorCupSlider.setValue(percent);
		percent-=0.3f;
		// Each drink tick lowers the level by 0.3 from where it started (at most 100), so about 330
		// ticks empty a full cup. The cut-off is 0.8 rather than 0, so a float drift past zero can't
		// leave the straw still running.
		if (percent<=0.8) {
			// The end of the drink stops (not pauses) the music and straw actions and disables the
			// straw area.
			drinkMusic.stop();
			strawSprite.stopAllActions();
			strawSprite.setEnabled(false);
		}
	}
	@Override
	public void onClickDownSprite(MKSprite sprite, int pointId, MotionEvent event) {
		// The CallFunc is made once and reused. Checking isPaused resumes the paused run instead
		// of starting a second forever action on the straw.
		if (drink == null) {
			drink = CallFunc.make(this, "drink");
		}
		if(drink.isPaused()){
			strawSprite.resumeAllActions();
		}else{
			strawSprite.runActionForever(drink);
		}
		// Paused music is resumed; otherwise it starts looping at the app's sound volume.
		if(drinkMusic.isPause()){
			drinkMusic.play();

		}else{

			HomeActivity.playMusic(drinkMusic, true, HomeActivity.soundVoice);
		}


	}
	@Override
	public void onMoveSprite(MKSprite sprite, int pointId, int count, MotionEvent event) {

	}
	@Override
	public void onClickUpSprite(MKSprite sprite, int pointId, MotionEvent event) {
		// Releasing the straw pauses both the music and the drink action, keeping percent where it
		// is.
		drinkMusic.pause();
		strawSprite.pauseAllActions();
	}
	@Override
	public void resume(boolean isActivityResume) {
		// Shows the banner ad again and re-registers the back button for repositioning.
		MoPubViewManager.getInstance().showAd();
		MoPubViewManager.getInstance().addNeedChangePositionSprite(preLayer);

	}
	@Override
	public void btnOkClick_new(Object object) {
		// Shows the full-screen ad with argument 1 before the base class handles the dialog's OK.
		MoPubViewFull.getInstance().showad(1);
		super.btnOkClick_new(object);
		 
	}
	
}
