// Framework audio: a short sound that records its plays (the device speaker is not driven here).
package com.make.framework.audio;

public class Sound {

	private final String path;
	private int playCount;
	private float lastVolume;
	private boolean disposed;

	Sound(String path) {
		this.path = path;
	}

	public void play(float volume) {
		if (disposed) return;
		playCount++;
		lastVolume = volume;
	}

	public int getPlayCount() {
		return playCount;
	}

	public float getLastVolume() {
		return lastVolume;
	}

	public void dispose() {
		disposed = true;
	}

	public boolean isDisposed() {
		return disposed;
	}

	public String getPath() {
		return path;
	}
}
