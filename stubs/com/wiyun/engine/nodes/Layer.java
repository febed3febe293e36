// Stand-in for the game engine: a window-sized layer; can take touches and accelerometer values.
package com.wiyun.engine.nodes;

public class Layer extends Node {
	private boolean accelerometerEnabled;

	public Layer() {
		setContentSize(Director.WINDOW_WIDTH, Director.WINDOW_HEIGHT);
		setRelativeAnchorPoint(false);
	}

	public static Layer make() {
		return new Layer();
	}

	public void setAccelerometerEnabled(boolean enabled) {
		accelerometerEnabled = enabled;
		Director.getInstance().setAccelerometerLayer(this, enabled);
	}

	public boolean isAccelerometerEnabled() {
		return accelerometerEnabled;
	}

	/** Accelerometer values in g, the engine's way (upright phone: y = -1). */
	public void wyAccelerometerChanged(float accelX, float accelY, float accelZ) {
	}
}
