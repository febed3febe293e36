/*
 * An abstract stirring step. The constructor calls initNecessaryInfo, so the subclass fills in
 * paths, the limit rectangle and the mix position before the sound and sprites are built. Each
 * move of the scoop rotates mixLayer by 90 degrees and plays the mix sound, and every tenth move
 * swaps in the next stir texture. After enough moves, doNext runs once. The scoop stays hidden
 * until endDrag. jOnExit disposes the sound and removes all children.
 */
package net.welmetor.android_movienightfoodcook.util;

import android.view.MotionEvent;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.audio.Music;
import com.make.framework.layers.BaseLayer;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.layers.StepLayer;
import com.make.framework.sprtite.extend.MKRectLimitSprite;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import net.welmetor.android_movienightfoodcook.HomeActivity;

abstract public class StirStep extends StepLayer{
	private Music mix;
	/** 需要用到的声音资源 */
	protected String mixPath;
	/** 需要用到的纹理 */
	protected String scoopPath;
	protected WYRect scoopLimit;
	protected String[] stirTexPath;
	protected float[] mixPosition;
	
	private Texture2D scoopTex;
	MKRectLimitSprite scoop;
	protected BaseLayer mixLayer = new BaseLayer() {};
	
	public StirStep(BaseOperateLayer mOperateParent) {
		super(mOperateParent);
		// initNecessaryInfo runs inside the super constructor chain, before any subclass field
		// initializers. The values it needs must therefore be assigned inside that method, or
		// initSound and initSprite will read unset fields.
		initNecessaryInfo();
		initSound();
		initSprite();
	}

	private void initSound() {
		mix = mAudio.newMusic(mixPath);
	}

	private void initSprite() {
		scoopTex = mTextureManagerUtil.createTexture(scoopPath, null);
		mixLayer.setAnchor(0.5f, 0.5f);
		mixLayer.setRelativeAnchorPoint(true);
		mixLayer.setPosition(mixPosition[0], mixPosition[1]);
		addChild(mixLayer, -1);//放在最底下
		
		/** 可拖动的勺子 */
		scoop = new MKRectLimitSprite(scoopTex, scoopLimit, false);
		// The scoop starts at x 240, level with the mix position.
		scoop.setPosition(240f, mixPosition[1]);
		scoop.setOnMKSpriteTouchListener(new OnMKSpriteTouchListener() {
			
			@Override
			public void onMoveSprite(MKSprite sprite, int tag, int count, MotionEvent event) {
				// The check runs before mixCount is raised. With four stir textures it passes once
				// 31 moves have been counted, that is on the 32nd move event. isDone keeps doNext
				// to a single call.
				if(mixCount > (stirTexPath.length - 1)*10 && !isDone) {
					isDone = true;
					doNext();
				}
				if(mix != null && !mix.isPlaying()) {
					HomeActivity.playMusic(mix, false, BaseActivity.soundVoice);
				}
				mixCount++;
				RotateBy rotate = (RotateBy) RotateBy.make(.3f, 90f).autoRelease();
				mixLayer.setAnchor(0.5f, 0.5f);
				mixLayer.runAction(rotate);
				switch(mixCount) {
				case 1:
					// The first move replaces whatever mixLayer held with the first stir texture,
					// centred in the layer.
					mixLayer.removeAllChildren(true);//移除所有背景
					changeSprite = (MKSprite) new MKSprite(Texture2D.make(stirTexPath[0])).autoRelease();
					changeSprite.setPosition(mixLayer.getWidth()/2f, mixLayer.getHeight()/2f);
					mixLayer.addChild(changeSprite);
					break;
				default:
					// On moves 10, 20, 30 and so on, the texture at index mixCount/10 is swapped
					// in while that index is inside the array, and the old texture is removed.
					// With four paths, move 40 changes nothing.
					if(mixCount/10 < stirTexPath.length && mixCount%10 == 0) {
						mTextureManagerUtil.removeTexture(changeSprite.getTexture(), true);
						changeSprite.setTexture(Texture2D.make(stirTexPath[mixCount/10]));
					}
					break;
				}
			}
			
			@Override
			public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
				// Lifting the finger stops the rotation and the mix sound.
				mixLayer.stopAllActions();
				if(mix != null && mix.isPlaying()) {
					mix.stop();
				}
			}
			
			@Override
			public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event) {
			}
		});
		
		// The scoop keeps its z-order when touched, and it stays hidden until endDrag shows it.
		scoop.setBringToFront(false);
		scoop.setVisible(false);
		addChild(scoop, 100);
	}
	
	public void endDrag() {
		scoop.setVisible(true);
	}
	/** control */
	private int mixCount;
	private MKSprite changeSprite;
	private boolean isDone = false;
	abstract public void doNext();
	
	abstract public void initNecessaryInfo();
	
	private void disposeSound() {
		
		if(mix != null) {
			if(!mix.isStopped()) {
				mix.stop();
			}
			mix.dispose();
		}
	}
	
	@Override
	public void End() {
	}
	
	@Override
	public void jOnExit() {
		// The sound is stopped and disposed before the children are removed.
		disposeSound();
		removeAllChildren(true);
	}
}
