/*
 * Shows the finished popcorn for eating. The base class receives the decorated container and an
 * eat-shape texture. The constructor redraws the background, the plate and, when one was chosen,
 * the stick. Each touch plays the eat sound. Sharing disables the layer for two seconds, and save
 * or favourite results come back through completeOperate as a one-button dialog. Back and
 * start-new both ask to restart. The preLayer node stays registered with the ad manager while the
 * layer is shown.
 */
package net.welmetor.android_movienightfoodcook.layer;

import android.view.MotionEvent;

import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseEatLayer;
import com.make.framework.sprtite.extend.EatSpriteInfo;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

import net.welmetor.android_movienightfoodcook.HomeActivity;
import net.welmetor.android_movienightfoodcook.R;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewFull;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewManager;

public class PopcornEatLayer extends BaseEatLayer {
	private Sound eat;
	
	private Sound preSound;
	
	public PopcornEatLayer(Sprite eatSprite, Texture2D eatShape,Texture2D bgTex,
			Texture2D stickTex, ArrayList<EatSpriteInfo> decoration) {
		super(eatSprite, eatShape);
		labelOk = Label.make(" ");
		labelCancel = Label.make(" ");
		eat=mAudio.newSound("sound/eat.mp3");
		preSound = mAudio.newSound("sound/next.mp3");
		setTouchEnabled(true);
		preLayer.setAnchor(0.5f, 0.5f);
		// Puts preLayer in the same corner that the decoration layer's reset button uses.
		preLayer.setPosition(45f, 45f);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(preLayer);
		
		MKSprite backgroundSprite = (MKSprite) new MKSprite(bgTex).autoRelease();
		backgroundSprite.setAnchor(0.0f, 0.0f);
		backgroundSprite.setPosition(0.0f, 0.0f);
		addChild(backgroundSprite);
		MKSprite plate=new MKSprite(Texture2D.make("images/indgredients/ui/plate.png"));
		plate.setAnchor(0.5f, 0.5f);
		// Half of 430 is 215, the plate height used on the decoration layer.
		plate.setPosition(240f, 430f/2);
		addChild(plate);
		// stickTex is null when no stick was picked, and in that case no stick is drawn.
		if(stickTex!=null)
		{
			MKSprite stick=new MKSprite(stickTex);
			stick.setPosition(240f, 470f);
			addChild(stick);
		}
	}

	@Override
	public void initNecessaryInfo() {

	}

	@Override
	public void onShareClick() {
		// The layer is enabled again only in the delay's onStop, so taps in the first two seconds
		// after sharing are ignored.
		setEnabled(false);
		DelayTime delay = DelayTime.make(2f);
		// 两秒后重新启用
		delay.setCallback(new Action.Callback() {
			@Override
			public void onUpdate(int actionId, float t) {
			}

			@Override
			public void onStop(int actionId) {
				PopcornEatLayer.this.setEnabled(true);
			}

			@Override
			public void onStart(int actionId) {
			}
		});
		runAction(delay);
		this.sharePicture(context.getString(R.string.email_subject), context.getString(R.string.email_content));
	}

	@Override
	public void completeOperate(int operateType, boolean isSuccess) {
		// Only types 2 and 3 show a dialog, and any other type does nothing. A failed favourite
		// reuses the save_failed text.
		Dialog d = null;
		switch (operateType) {
		case 2:// 保存到相册
			if (isSuccess) {
				d = MKDialogFactory.getInstance().createDialog(null,
						context.getString(R.string.save_ok));
			} else {
				d = MKDialogFactory.getInstance().createDialog(null,
						context.getString(R.string.save_failed));
			}
			d.addButton(btnYes, labelOk, null);
			d.show(true);
			break;
		case 3:// 添加到收藏
			if (isSuccess) {
				d = MKDialogFactory.getInstance().createDialog(null,
						context.getString(R.string.add_favorite_ok));
			} else {
				d = MKDialogFactory.getInstance().createDialog(null,
						context.getString(R.string.save_failed));
			}
			d.addButton(btnYes, labelOk, null);
			d.show(true);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		HomeActivity.playSound(eat, 1.0f);
		// Returning true claims every touch after playing the sound.
		return true;
	}

	@Override
	public void startNewOne() {
		// Type 1 matches the restart dialog in OperateLayer.
		Dialog d = getDialog(context.getString(R.string.restart_title),
				context.getString(R.string.restart_message),
				1);
		d.show(true);
	}

	@Override
	public boolean onBack() {
		startNewOne();
		return true;
	}

	@Override
	public void onReAdd() {
		showADs();
		MoPubViewManager.getInstance().addNeedChangePositionSprite(preLayer);
	}

	@Override
	public void onRemoved() {
		// Tears down the labels, both sounds and all children when the layer leaves, and takes the
		// back button off the ad manager.
		labelCancel.autoRelease();
		labelOk.autoRelease();
		eat.dispose();
		preSound.dispose();
		removeAllChildren(true);
		MoPubViewManager.getInstance().removeNeedChangePositionSprite(preLayer);
	}

	@Override
	public void resume(boolean isActivityResume) {
		// Refreshes the ad and re-registers preLayer after a resume.
		MoPubViewManager.getInstance().showAd();
		MoPubViewManager.getInstance().addNeedChangePositionSprite(preLayer);
	}
	
	@Override
	public void preLayer() {
		// Plays the sound before the base class leaves the layer.
		HomeActivity.playSound(preSound,HomeActivity.soundVoice);
		super.preLayer();
	}
	@Override
	public void btnOkClick_new(Object d) {
		// Shows the full-screen ad before the base handles the OK press.
		MoPubViewFull.getInstance().showad(1);
		super.btnOkClick_new(d);
	}
}
