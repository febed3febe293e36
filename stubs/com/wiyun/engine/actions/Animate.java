// Stand-in for the game engine: sets the target sprite's texture frame by frame from an Animation.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class Animate extends Action {
	private final Animation animation;

	private Animate(Animation animation) {
		this.animation = animation;
		duration = animation.getDuration();
	}

	public static Animate make(Animation animation) {
		return new Animate(animation);
	}

	@Override
	protected void onStart() {
		duration = animation.getDuration();
		update(0);
	}

	@Override
	protected void update(float t) {
		int n = animation.getFrameCount();
		if (n == 0 || !(target instanceof Sprite)) return;
		float time = Math.min(elapsed, duration), acc = 0;
		int frame = n - 1;
		for (int i = 0; i < n; i++) {
			acc += animation.getDelay(i);
			if (time < acc) {
				frame = i;
				break;
			}
		}
		Texture2D tex = animation.getFrame(frame);
		Sprite s = (Sprite) target;
		if (s.getTexture() != tex) s.setTexture(tex);
	}
}
