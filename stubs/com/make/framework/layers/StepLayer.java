// Stand-in for the maker's game framework: one step of the cooking, run by a BaseOperateLayer.
package com.make.framework.layers;

import android.view.MotionEvent;

import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.sprtite.extend.OnMKSpriteTouchListener;

public abstract class StepLayer extends BaseLayer implements OnMKSpriteTouchListener {
	protected BaseOperateLayer mOperateParent;

	public StepLayer(BaseOperateLayer operateLayer) {
		super();
		mOperateParent = operateLayer;
	}

	/** The step is done; next is shown when the player taps the next button. */
	public void OperateEnd(StepLayer next) {
		mOperateParent.OperateEnd(next);
	}

	/** The last step is done: the decoration layer takes over at once. */
	public void OperateEndToDecoration(BaseLayer layer) {
		mOperateParent.OperateEndToDecoration(layer);
	}

	/** Hook: the step is left for the next one. */
	public abstract void End();

	/** Density-independent pixels to pixels. */
	public float DP(float value) {
		return value * context.getResources().getDisplayMetrics().density;
	}

	public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event) {
	}

	public void onMoveSprite(MKSprite sprite, int tag, int count, MotionEvent event) {
	}

	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
	}
}
