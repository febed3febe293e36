// Framework audio: a music track that keeps its play/pause/stop state (the device speaker is not driven here).
package com.make.framework.audio;

public class Music {

	private float volume = 1f;
	private boolean looping;
	private boolean playing;
	private boolean paused;
	private boolean disposed;

	public void play() {
		if (disposed) return;
		playing = true;
		paused = false;
	}

	public void pause() {
		if (!playing) return;
		playing = false;
		paused = true;
	}

	public void stop() {
		playing = false;
		paused = false;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public float getVolume() {
		return volume;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public boolean isLooping() {
		return looping;
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isPause() {
		return paused;
	}

	public boolean isStopped() {
		return !playing && !paused;
	}

	public void dispose() {
		stop();
		disposed = true;
	}
}
