// Stand-in for the maker's game framework: the favourites screen (saved pictures in a grid; view, share, save, delete).
package com.make.framework.layers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.widget.MKDialogFactory;
import com.make.framework.widget.MKFavoriteAdapter;
import com.make.framework.widget.MKGridView;
import com.make.framework.widget.MKScrollView;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public abstract class BaseFavoriteLayer extends BaseLayer implements MKScrollView.MKOnViewItemClick {
	static final String THUMB_SUFFIX = "_thumb.png";
	/** Set by initNecessaryInfo(): 0-1 share subject/text, 2-3 delete dialog, 4-5 saved / not saved. */
	protected String[] texts;
	protected String editPath;
	protected float[] editPoint;
	/** The saved thumbnails, newest last. */
	protected ArrayList<Texture2D> texs = new ArrayList<Texture2D>();
	protected ArrayList<File> pictures = new ArrayList<File>();
	protected MKGridView mGridView;
	protected MKFavoriteAdapter adapter;
	protected PopLayer popLayer;
	protected Button btnEdit;
	/** The picture last tapped (shown or to delete). */
	protected int selected = -1;

	public BaseFavoriteLayer() {
		super();
		initNecessaryInfo();
		File[] files = favoritesDir(context).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				File thumb = new File(f.getParentFile(), f.getName().replace(".png", THUMB_SUFFIX));
				if (f.getName().endsWith(THUMB_SUFFIX) || !thumb.exists()) continue;
				pictures.add(f);
				texs.add(texture(thumb, BaseApplication.THUMBNAIL_IMAGE_WIDTH, BaseApplication.THUMBNAIL_IMAGE_HEIGHT));
			}
		}
		mGridView = new MKGridView();
		mGridView.setOnVewItemClick(this);
		if (editPath != null) {
			btnEdit = Button.make(Sprite.make(mTextureManagerUtil.createTexture(editPath, null)), null, null, null,
					new TargetSelector(this, "editPic", null));
			if (editPoint != null && editPoint.length > 1) btnEdit.setPosition(editPoint[0], editPoint[1]);
			addChild(btnEdit, 12);
		}
	}

	/** The app's favourites folder. */
	static File favoritesDir(Context c) {
		File dir = new File(c.getFilesDir(), "favorites");
		dir.mkdirs();
		return dir;
	}

	private static Texture2D texture(File f, int w, int h) {
		Bitmap b = BitmapFactory.decodeFile(f.getPath());
		if (b == null) b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		return Texture2D.makeBitmap(b);
	}

	/** Hook: sets texts, editPath, editPoint and the labels. */
	public abstract void initNecessaryInfo();

	/** Edit button: edit mode on / off (a tap on an item then asks to delete it). */
	public void editPic() {
		if (adapter != null) adapter.setEdit(!adapter.isEdit());
	}

	public void onItemClick(int position, Button convertView) {
		selected = position;
		if (adapter != null && adapter.isEdit()) {
			showDeleteDialog();
		} else if (popLayer != null && position < pictures.size()) {
			popLayer.showPicture(texture(pictures.get(position), BaseApplication.THUMBNAIL_IMAGE_WIDTH * 2,
					BaseApplication.THUMBNAIL_IMAGE_HEIGHT * 2));
		}
	}

	/** Asks whether to delete the tapped picture (texts[2], texts[3]); OK deletes it. */
	public void showDeleteDialog() {
		MKDialogFactory f = MKDialogFactory.getInstance();
		Dialog d = f.createDialog(text(2), text(3));
		d.addTwoColumnsButton(f.makeButton(f.btnPath), labelOk, new TargetSelector(this, "deletePicture", null),
				f.makeButton(f.bntCanclePath), labelCancel, null);
		d.show(true);
	}

	/** Deletes the tapped picture and its thumbnail. */
	public boolean deletePicture() {
		if (selected < 0 || selected >= pictures.size()) return false;
		File f = pictures.remove(selected);
		texs.remove(selected);
		boolean ok = f.delete();
		new File(f.getParentFile(), f.getName().replace(".png", THUMB_SUFFIX)).delete();
		selected = -1;
		if (adapter != null) adapter.notifyDataSetChanged();
		return ok;
	}

	/** Puts the shown picture into the device's images and says how it went (texts[4] / texts[5]). */
	public boolean addToAlbum() {
		boolean ok = false;
		if (selected >= 0 && selected < pictures.size()) {
			Bitmap b = BitmapFactory.decodeFile(pictures.get(selected).getPath());
			ok = b != null && savePictureToAlbum(b);
		}
		MKDialogFactory f = MKDialogFactory.getInstance();
		Dialog d = f.createDialog(null, text(ok ? 4 : 5));
		d.addButton(f.makeButton(f.okPath != null ? f.okPath : f.btnPath), labelOk, null);
		d.show(true);
		return ok;
	}

	/** Shares the shown picture with the subject and text texts[0], texts[1]. */
	public void sharePicture() {
		if (selected < 0 || selected >= pictures.size()) return;
		Bitmap b = BitmapFactory.decodeFile(pictures.get(selected).getPath());
		if (b != null) sharePictureFile(b, text(0), text(1));
	}

	private String text(int i) {
		return texts != null && i < texts.length ? texts[i] : null;
	}

	@Override
	public boolean onBack() {
		BaseActivity.popScene();
		return true;
	}
}
