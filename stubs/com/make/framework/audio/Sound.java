// Framework audio: a short sound that records its plays (the device speaker is not driven here).
package com.make.framework.audio;

public class Sound {

	private int playCount;
	private boolean disposed;

	public void play(float volume) {
		if (disposed) return;
		playCount++;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void dispose() {
		disposed = true;
	}
}
