// Stand-in for the maker's game framework: runs the cooking steps one after another behind a next button.
package com.make.framework.layers;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public abstract class BaseOperateLayer extends BaseLayer {
	/** Set by initNecessaryInfo(): background image, next button image and place. */
	protected String bgPath;
	protected String btnPath;
	protected float btnX;
	protected float btnY;
	protected Button btn_next;
	protected Sprite background;
	protected StepLayer currentStep;
	protected StepLayer nextStep;

	public BaseOperateLayer() {
		super();
		initNecessaryInfo();
		background = Sprite.make(mTextureManagerUtil.createTexture(bgPath, null));
		background.setPosition(getWidth() / 2, getHeight() / 2);
		addChild(background, -10);
		btn_next = Button.make(Sprite.make(mTextureManagerUtil.createTexture(btnPath, null)), null, null, null,
				new TargetSelector(this, "btnClick", null));
		btn_next.setPosition(btnX, btnY);
		btn_next.setVisible(false);
		addChild(btn_next, 100);
	}

	/** Hook: sets bgPath, btnPath, btnX, btnY. */
	public abstract void initNecessaryInfo();

	/** Hook: all steps are done (called before the decoration layer takes over). */
	public void completeAllStep() {
	}

	public void doFirstStep(StepLayer step) {
		currentStep = step;
		addChild(step, 0);
		step.resume(false);
	}

	public void OperateEnd(StepLayer next) {
		nextStep = next;
		btn_next.setVisible(true);
	}

	/** Next button: the current step ends and the next one comes. */
	public void btnClick() {
		btn_next.setVisible(false);
		StepLayer next = nextStep;
		if (next == null) return;
		nextStep = null;
		StepLayer old = currentStep;
		currentStep = next;
		if (old != null) {
			old.End();
			removeChild(old, true);
		}
		addChild(next, 0);
		if (currentStep == next) next.resume(false);
	}

	public void OperateEndToDecoration(BaseLayer layer) {
		completeAllStep();
		btn_next.setVisible(false);
		if (gameScene != null) gameScene.addLayer(layer, true);
	}

	public void changeBackground(Texture2D tex) {
		background.setTexture(tex);
	}

	public Button getBtn_next() {
		return btn_next;
	}

	@Override
	public boolean onBack() {
		return currentStep != null && currentStep.onBack();
	}

	@Override
	public void resume(boolean isActivityResume) {
		if (currentStep != null) currentStep.resume(isActivityResume);
	}

	@Override
	public void pause() {
		if (currentStep != null) currentStep.pause();
	}
}
