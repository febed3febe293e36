/*
 * Runs the corn-dog frying step. Three corn dogs start in a row above the pan, and releasing an
 * unfried one moves it into the pan. That also disables all three, starts the fry sound and the
 * bubble loop, and runs the single shared frying animation. When the animation stops, its callback
 * makes that corn dog draggable again, and the next release sends it back to its slot. After the
 * third corn dog comes back, the step hands over to CornDogsStep06.
 */
package net.welmetor.android_movienightfoodcook.step;

import android.view.MotionEvent;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.audio.Music;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.layers.StepLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import net.welmetor.android_movienightfoodcook.HomeActivity;
import net.welmetor.android_movienightfoodcook.foods.Food;
import net.welmetor.android_movienightfoodcook.util.LimitSprite;

public class CornDogsStep05 extends StepLayer{

	private final String img_path = "images/indgredients/corn dogs/4/";
	private final String img_path2 = "images/indgredients/corn dogs/5/";
	/**
	 * The tag of each corn dog equals its index, so the tag in the touch callback indexes both
	 * this array and dragCount.
	 */
	private LimitSprite corndogs[] = new LimitSprite[3];
	private Layer layer = Layer.make();
	/**
	 * Per-corn-dog state: 0 is unfried, 1 is frying, 2 is fried and waiting to be moved out. The
	 * tap handler moves 0 to 1, and the cornAction stop callback moves 1 to 2.
	 */
	private int dragCount[] = new int[3];
	/**
	 * Rect given to a corn dog once it is fried, replacing the pan bounds it was built with.
	 */
	private WYRect limit = WYRect.make(60, 486, 369, 187);
	private Music fry;
	/**
	 * Number of fried corn dogs moved back to their slots; 3 ends the step.
	 */
	private int count;
	private Animate bubbleAction;
	private MKSprite bubble;
	/**
	 * Index of the corn dog whose frying animation is running; read by the shared cornAction
	 * callback.
	 */
	private int currentCorndog;
	/**
	 * One Animate is reused for every corn dog in turn, which works only because all corn dogs are
	 * disabled while one fries.
	 */
	private Animate cornAction;
	public CornDogsStep05(BaseOperateLayer mOperateParent) {
		super(mOperateParent);
		
		fry = mAudio.newMusic("sound/fry.mp3");
		
		Animation bubbleAnimation = new Animation(0, 0.f);
		for(int i = 0; i < 4; i++){
			bubbleAnimation.addFrame(0.1f, Texture2D.make(img_path2
					+ "bubbles" + i + ".png"));
		}
		bubbleAction = Animate.make(bubbleAnimation);
		
		Animation cornAnimation = new Animation(1, 1.0f);
		for(int i = 0; i < 3; i++){
			cornAnimation.addFrame(1.0f, Texture2D.make(img_path2
					+ "corndog" + i + ".png"));
		}
		cornAction = Animate.make(cornAnimation);
		cornAction.setCallback(new Action.Callback(){

			@Override
			public void onUpdate(int target, float dt) {
				
			}

			// frying finished: stop the effects and let the corn dog be dragged back out of the pan
			@Override
			public void onStop(int target) {
				bubble.stopAllActions();
				if(fry != null && !fry.isStopped())
					fry.stop();
				// Moves the state from 1 to 2, so the next release of this corn dog takes the
				// "case 2" branch.
				dragCount[currentCorndog]++;
				corndogs[currentCorndog].setRect(limit);
				corndogs[currentCorndog].setBounce(true);
				corndogs[currentCorndog].setTexture(Texture2D.make(img_path2 + "corndog2.png"));
				corndogs[currentCorndog].setEnabled(true);

			}

			@Override
			public void onStart(int target) {
				
			}
			
		});
		
		Sprite stove = (Sprite)Sprite.make(Texture2D.make("images/indgredients/ui/stove.png")).autoRelease();
		stove.setPosition(240, 280);
		addChild(stove);
		
		MKSprite pan = (MKSprite)new MKSprite(Texture2D.make(img_path2 + "pan.png")).autoRelease();
		pan.setPosition(280, 280);
		addChild(pan);
		
		addChild(layer);
		
		bubble = (MKSprite)new MKSprite(Texture2D.make("images/indgredients/ui/transparent.png")).autoRelease();
		bubble.setPosition(220, 300);
		layer.addChild(bubble);
		
		// The start x is i*100+147, so the corn dogs sit at 147, 247 and 347, each at y 550.
		for(int i = 0; i < 3; i++){
			corndogs[i] = new LimitSprite(Texture2D.make(img_path + "hot dog0_0.png"), pan.getBoundingBoxRelativeToWorld(), true);
			corndogs[i].setRelativeAnchorPoint(true);
			corndogs[i].setPosition(i*100+147, 550);
			corndogs[i].setBringToFront(false);
			corndogs[i].setOnMKSpriteTouchListener(this);
			corndogs[i].savePosition();
			corndogs[i].setTag(i);
			layer.addChild(corndogs[i]);
			
			// The stick must stay child 0, because the tap handler rotates and moves it through
			// getChildren().get(0).
			MKSprite s = new MKSprite(Texture2D.make(img_path + "stick_small/stick" + Food.getInstance().getStick() + "_small.png"));
			s.setAnchor(0, 0);
			s.setPosition(83, 133);
			corndogs[i].addChild(s);
		}
	}

	public void hideTitle(){
		
	}
	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
		// A value of 1 matches no case, so releasing a corn dog that is still frying does nothing.
		switch(dragCount[tag]){
		case 0:
			currentCorndog = tag;
			// Disabling every corn dog keeps currentCorndog pointing at the only one in the pan
			// until cornAction stops.
			for(int i = 0; i < 3; i++){
				corndogs[i].setEnabled(false);
			}
			corndogs[tag].setBounce(false);
			corndogs[tag].setTexture(Texture2D.make(img_path2 + "corndog1.png"));
			corndogs[tag].setPosition(220, 300);
			corndogs[tag].savePosition();
			corndogs[tag].getChildren().get(0).setRotation(137);
			corndogs[tag].getChildren().get(0).setPosition(60, 65);

			if(fry != null && !fry.isPlaying()){
				HomeActivity.playMusic(fry, true, BaseActivity.soundVoice);
			}
			bubble.runActionForever(bubbleAction);
			corndogs[tag].runAction(cornAction);
			// The frying corn dog keeps state 1 until the cornAction stop callback advances it.
			dragCount[tag]++;
			break;
		case 2:
			corndogs[tag].setEnabled(false);
			corndogs[tag].setTexture(Texture2D.make(img_path + "hot dog0_2.png"));
			// Puts the corn dog back in its original slot; for example, tag 2 returns to x 347, y
			// 550. It stays disabled for good.
			corndogs[tag].setPosition(tag*100+147, 550);
			corndogs[tag].getChildren().get(0).setRotation(0);
			corndogs[tag].getChildren().get(0).setPosition(83, 133);
			// Re-enables only corn dogs that are not finished. State stays 2 after the return, so
			// finished ones are skipped.
			for(int i = 0; i < 3; i++){
				if(i != tag && dragCount[i] != 2)
					corndogs[i].setEnabled(true);
			}
			count++;
			if(count == 3){
				OperateEnd(new CornDogsStep06(mOperateParent));

			}
			break;
		}
	}

	@Override
	public void End() {
		
	}
	@Override
	public void pause(){
		// The sound is paused only when playing, so resume restarts it only if this method paused
		// it.
		if(fry != null && fry.isPlaying()){
			fry.pause();
		}
	}
	@Override
	public void resume(boolean effect){
		if(fry != null && fry.isPause()){
			fry.play();
		}
	}
	@Override
	public void jOnEnter(){
		super.jOnEnter();
	mOperateParent.changeBackground(mTextureManagerUtil.createTexture(
			"images/indgredients/ui/background/corn dogs/ui02_bg5.jpg",null));
	}
	@Override
	public void jOnExit(){
		if(fry != null){
			if(fry.isPlaying())
				fry.stop();
			fry.dispose();
		}
		// Releases the two Animates made in the constructor, after the sound is stopped and
		// disposed.
		bubbleAction.autoRelease();
		cornAction.autoRelease();
	}
}
