/*
 * Hosts the step-by-step cooking flow, starting it at ChooseStep and giving the next button top
 * touch priority. Each press of the next button plays a sound and then goes to the base class. The
 * next button is registered with the ad manager on construction and again on every resume. A back
 * press that the base class does not handle opens a restart dialog.
 */
package net.welmetor.android_movienightfoodcook.layer;

import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseOperateLayer;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Label;

import net.welmetor.android_movienightfoodcook.HomeActivity;
import net.welmetor.android_movienightfoodcook.R;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewFull;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewManager;
import net.welmetor.android_movienightfoodcook.step.ChooseStep;

public class OperateLayer extends BaseOperateLayer {

	private Sound next;

	public OperateLayer() {
		// Blank labels are used for the dialog buttons.
		labelOk = Label.make(" ");
		labelCancel = Label.make(" ");
		next = mAudio.newSound("sound/next.mp3");
		doFirstStep(new ChooseStep(this));
		// 设置下一步按钮触摸优先级
		btn_next.setTouchPriority(Integer.MAX_VALUE);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btn_next);
	}

	@Override
	public void initNecessaryInfo() {
		// Supplies the background, the next button image and its centre, which the base class
		// reads.
		bgPath = "images/indgredients/ui/background/ui02_choose_bg480.png";
		btnPath = "images/indgredients/ui/ui02_btn_next.png";
		btnX = 435.0f;
		btnY = 45.0f;
	}

	@Override
	public boolean onBack() {
		// The base class gets the first chance to handle back. This method always returns true, so
		// the press is consumed either way.
		if (!super.onBack()) {
			Dialog d = getDialog(context.getString(R.string.restart_title),
					context.getString(R.string.restart_message),
					1);
			d.show(true);
		}
		return true;
	}

	@Override
	public void completeAllStep() {
	}

	@Override
	public void resume(boolean isActivityResume) {
		super.resume(isActivityResume);
		MoPubViewManager.getInstance().showAd();
		// Registration is repeated here so the button is tracked again after the activity resumes.
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btn_next);
	}

	@Override
	public void btnClick() {
		HomeActivity.playSound(next, 1.0f);
		super.btnClick();
	}

	@Override
	protected void destory() {
		// Releases the sound before the base teardown.
		next.dispose();
		super.destory();
	}

	@Override
	public void btnOkClick_new(Object d) {
		// Shows the full-screen ad before the base handles the OK press.
		MoPubViewFull.getInstance().showad(1);
		super.btnOkClick_new(d);
	}
}
