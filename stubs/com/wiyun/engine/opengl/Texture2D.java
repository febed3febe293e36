// Stand-in for the game engine: a texture = an asset path and the image's size (no GL upload).
package com.wiyun.engine.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Texture2D extends BaseObject {
	private static final Map<String, float[]> SIZES = new ConcurrentHashMap<String, float[]>();
	private final String path;
	private final float width;
	private final float height;

	private Texture2D(String path, float width, float height) {
		this.path = path;
		this.width = width;
		this.height = height;
	}

	/** Reads the size of the image asset at assetPath; a missing asset is an error; an empty path loads no image (0 x 0). */
	public static Texture2D make(String assetPath) {
		if (assetPath.length() == 0) return new Texture2D(assetPath, 0, 0);
		float[] size = SIZES.get(assetPath);
		if (size == null) {
			Context ctx = Director.getInstance().getContext();
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			InputStream in = null;
			try {
				in = ctx.getAssets().open(assetPath);
				BitmapFactory.decodeStream(in, null, o);
			} catch (IOException e) {
				throw new RuntimeException("no asset for texture: " + assetPath, e);
			} finally {
				if (in != null) try { in.close(); } catch (IOException ignored) { }
			}
			size = new float[] { Math.max(0, o.outWidth), Math.max(0, o.outHeight) };
			SIZES.put(assetPath, size);
		}
		return new Texture2D(assetPath, size[0], size[1]);
	}

	/** A texture made from a bitmap (its path is null). */
	public static Texture2D makeBitmap(Bitmap bmp) {
		Texture2D t = new Texture2D(null, bmp.getWidth(), bmp.getHeight());
		return t;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return path != null ? path : "bitmap " + (int) width + "x" + (int) height;
	}
}
