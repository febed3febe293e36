// Stand-in for the maker's game framework: base of every game layer (context, audio, textures, dialogs, back key, pictures).
package com.make.framework.layers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.make.framework.Ad.AdSpritePositionManager;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.audio.Audio;
import com.make.framework.scene.GameScene;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.util.TextureManagerUtil;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

public class BaseLayer extends ColorLayer {
	protected Context context;
	protected Audio mAudio;
	protected TextureManagerUtil mTextureManagerUtil;
	protected Label labelOk;
	protected Label labelCancel;
	protected GameScene gameScene;

	public BaseLayer() {
		this(new WYColor4B(0, 0, 0, 0));
	}

	public BaseLayer(WYColor4B color) {
		super(color);
		context = Director.getInstance().getContext();
		mAudio = new Audio(context);
		mTextureManagerUtil = TextureManagerUtil.getInstance();
		labelOk = MKDialogFactory.getInstance().makeLabel(context.getString(android.R.string.ok));
		labelCancel = MKDialogFactory.getInstance().makeLabel(context.getString(android.R.string.cancel));
	}

	public void setGameScene(GameScene scene) {
		gameScene = scene;
	}

	/** Back key: handed to the child layers, top first; true if one took it. */
	public boolean onBack() {
		List<Node> children = getChildren();
		for (int i = children.size() - 1; i >= 0; i--) {
			Node n = children.get(i);
			if (n instanceof BaseLayer && n.isVisible() && ((BaseLayer) n).onBack()) return true;
		}
		return false;
	}

	/** Hook: the activity resumed (true) or the layer is shown again. */
	public void resume(boolean isActivityResume) {
	}

	/** Hook: the activity paused. */
	public void pause() {
	}

	/** Hook: the layer is on top again after the one above it went away. */
	public void onReAdd() {
	}

	/** Hook: another layer was put above this one (this one is kept for coming back). */
	public void onRemoved() {
	}

	/** Hook: the layer goes away for good. */
	protected void destory() {
	}

	/** Lets the scenes and the activity end a layer for good (calls destory()). */
	public void destroyLayer() {
		destory();
	}

	/** A two-button dialog; its OK calls btnOkClick_new(id). */
	public Dialog getDialog(String title, String message, int id) {
		MKDialogFactory f = MKDialogFactory.getInstance();
		Dialog d = f.createDialog(title, message);
		d.addTwoColumnsButton(f.makeButton(f.btnPath), labelOk,
				new TargetSelector(this, "btnOkClick_new(Object)", new Object[] { Integer.valueOf(id) }),
				f.makeButton(f.bntCanclePath), labelCancel, null);
		return d;
	}

	/** OK of a getDialog dialog: id 1 starts over (back to the home scene). */
	public void btnOkClick_new(Object d) {
		if (d instanceof Integer && ((Integer) d).intValue() == 1) BaseActivity.popToHomeScene();
	}

	/** Moves the controls registered with the ad position manager for the banner. */
	public void showADs() {
		AdSpritePositionManager.getInstance().updateAdSpritePosition();
	}

	@Override
	public void wyAccelerometerChanged(float accelX, float accelY, float accelZ) {
		for (Node n : getChildren()) {
			if (n instanceof MKSprite) ((MKSprite) n).wyAccelerometerChanged(accelX, accelY, accelZ);
		}
	}

	/** The screen picture (the engine has no renderer: a blank screen-sized bitmap). */
	protected Bitmap takeScreenPicture() {
		return Director.getInstance().makeScreenshot();
	}

	/** Writes the picture as a PNG into the cache folder and offers it to the apps that can send it. */
	protected boolean sharePictureFile(Bitmap bmp, String subject, String text) {
		try {
			File dir = new File(context.getCacheDir(), "share");
			dir.mkdirs();
			File f = new File(dir, "picture.png");
			writePng(bmp, f);
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("image/png");
			send.putExtra(Intent.EXTRA_SUBJECT, subject);
			send.putExtra(Intent.EXTRA_TEXT, text);
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			Intent chooser = Intent.createChooser(send, subject);
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chooser);
			return true;
		} catch (Exception e) {
			Log.e("BaseLayer", "share failed", e);
			return false;
		}
	}

	/** Puts the picture into the device's images (MediaStore); true if it was written. */
	protected boolean savePictureToAlbum(Bitmap bmp) {
		OutputStream out = null;
		try {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, "picture_" + System.currentTimeMillis() + ".png");
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			if (uri == null) return false;
			out = context.getContentResolver().openOutputStream(uri);
			return out != null && bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			Log.e("BaseLayer", "saving to the album failed", e);
			return false;
		} finally {
			if (out != null) try { out.close(); } catch (Exception ignored) { }
		}
	}

	protected static void writePng(Bitmap bmp, File f) throws java.io.IOException {
		FileOutputStream out = new FileOutputStream(f);
		try {
			if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new java.io.IOException("PNG not written: " + f);
		} finally {
			out.close();
		}
	}
}
