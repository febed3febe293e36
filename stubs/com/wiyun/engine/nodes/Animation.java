// Stand-in for the game engine: frames (textures), each shown for its own delay.
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;
import java.util.List;

public class Animation extends BaseObject {
	private final List<Texture2D> frames = new ArrayList<Texture2D>();
	private final List<Float> delays = new ArrayList<Float>();

	/** Every given frame is shown for delay seconds. */
	public Animation(int id, float delay, Texture2D... textures) {
		for (Texture2D t : textures) addFrame(delay, t);
	}

	public void addFrame(float delay, Texture2D tex) {
		frames.add(tex);
		delays.add(delay);
	}

	public int getFrameCount() {
		return frames.size();
	}

	public Texture2D getFrame(int i) {
		return frames.get(i);
	}

	public float getDelay(int i) {
		return delays.get(i);
	}

	public float getDuration() {
		float d = 0;
		for (Float f : delays) d += f;
		return d;
	}
}
