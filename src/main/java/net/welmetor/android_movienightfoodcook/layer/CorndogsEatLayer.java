/*
 * Shows the finished corn dog for eating. The constructor draws the given background texture from
 * the bottom-left corner and rebuilds each saved decoration, from its EatSpriteInfo texture and
 * position, on topLayer at z 4. Each touch start plays the eat sound. Sharing turns the layer off
 * for two seconds, and completeOperate turns save and favorite results into one-button dialogs.
 * The back key and the restart button both open the same restart dialog, id 1.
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
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

import net.welmetor.android_movienightfoodcook.HomeActivity;
import net.welmetor.android_movienightfoodcook.R;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewFull;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewManager;

public class CorndogsEatLayer extends BaseEatLayer {
	private Layer topLayer = Layer.make();
	private Sound eat;
	private Sound preSound;

	public CorndogsEatLayer(Sprite eatSpriteContainer, Texture2D eatShape,
			Texture2D tex, ArrayList<EatSpriteInfo> decoration) {
		super(eatSpriteContainer, eatShape);
		labelOk = Label.make(" ");
		labelCancel = Label.make(" ");
		eat = mAudio.newSound("sound/eat.mp3");
		preSound = mAudio.newSound("sound/next.mp3");
		this.setTouchEnabled(true);
		// preLayer is the back button in the bottom-left corner; it is registered with
		// MoPubViewManager here and in onReAdd and resume, and unregistered in onRemoved.
		preLayer.setAnchor(0.5f, 0.5f);
		preLayer.setPosition(45, 45);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(preLayer);
		// background
		MKSprite backgroundSprite = (MKSprite) new MKSprite(tex).autoRelease();
		backgroundSprite.setAnchor(0, 0);
		backgroundSprite.setPosition(0, 0);
		addChild(backgroundSprite);

		addChild(topLayer, 4);

		// Each decoration is rebuilt from its eat texture at its saved x and y.
		for (EatSpriteInfo info : decoration) {
			MKSprite s = new MKSprite(info.getTex_eat());
			s.setPosition(info.getX(), info.getY());
			topLayer.addChild(s, s.getZOrder());
		}
	}

	@Override
	public void initNecessaryInfo() {

	}

	@Override
	public void onShareClick() {
		// block further clicks for two seconds while sharing starts
		setEnabled(false);
		DelayTime delay = DelayTime.make(2.0f);
		delay.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int actionId, float t) {
			}

			@Override
			public void onStop(int actionId) {
				setEnabled(true);
			}

			@Override
			public void onStart(int actionId) {
			}
		});
		runAction(delay);
		sharePicture(context.getString(R.string.email_subject),
				context.getString(R.string.email_content));
	}

	@Override
	public void completeOperate(int operateType, boolean isSuccess) {
		// Type 2 reports a save with save_ok or save_failed. Type 3 reports adding to favorites
		// and reuses save_failed on failure. Other types show nothing.
		switch (operateType) {
		case 2: {
			Dialog d = null;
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
		}
		case 3: {
			Dialog d = null;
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
		}
		default:
			break;
		}
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Plays at the shared soundVoice volume on every touch start; returning true claims the
		// touch.
		HomeActivity.playSound(eat, HomeActivity.soundVoice);
		return true;
	}

	@Override
	public void startNewOne() {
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
		// Releases what this layer created when it leaves the scene; both sounds are disposed here,
		// so the layer should not be re-added after removal.
		labelCancel.autoRelease();
		labelOk.autoRelease();
		eat.dispose();
		preSound.dispose();
		removeAllChildren(true);
		MoPubViewManager.getInstance().removeNeedChangePositionSprite(preLayer);

	}

	@Override
	public void resume(boolean isActivityResume) {
		MoPubViewManager.getInstance().showAd();
		MoPubViewManager.getInstance().addNeedChangePositionSprite(preLayer);
	}

	@Override
	public void preLayer() {
		// Plays before the base class leaves this layer, while the sound is still loaded.
		HomeActivity.playSound(preSound, HomeActivity.soundVoice);
		super.preLayer();
	}

	@Override
	public void btnOkClick_new(Object d) {
		MoPubViewFull.getInstance().showad(1);
		super.btnOkClick_new(d);
	}
}
