// Framework audio: makes sounds and music that keep their state (the device speaker is not driven here).
package com.make.framework.audio;

import android.content.Context;

public class Audio {

	public Audio(Context ctx) {
	}

	public Sound newSound(String assetPath) {
		return new Sound();
	}

	public Music newMusic(String assetPath) {
		return new Music();
	}
}
