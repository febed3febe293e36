// Stand-in for the game engine: common object base (autoRelease, pointer numbers).
package com.wiyun.engine;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BaseObject {
	private static final Map<Integer, WeakReference<BaseObject>> POINTERS = new HashMap<Integer, WeakReference<BaseObject>>();
	private static int nextPointer = 1;
	private int pointer;

	/** Nothing to release without native memory; returns the object itself. */
	public BaseObject autoRelease() {
		return this;
	}

	/** A number that {@link #fromPointer(int)} turns back into this object. */
	public int getPointer() {
		synchronized (POINTERS) {
			if (pointer == 0) {
				pointer = nextPointer++;
				POINTERS.put(pointer, new WeakReference<BaseObject>(this));
			}
			return pointer;
		}
	}

	public static BaseObject fromPointer(int pointer) {
		synchronized (POINTERS) {
			WeakReference<BaseObject> ref = POINTERS.get(pointer);
			return ref == null ? null : ref.get();
		}
	}
}
