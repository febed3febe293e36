/*
 * Favorites gallery screen. The constructor loads the background and frame textures into the cache
 * list, adds a back button, and builds a two-column grid over the inherited texs through
 * MKFavoriteAdapter. It also sets up a hidden PopLayer, centered at (240,295) with its own frame,
 * that is twice the thumbnail size. Tapping an item outside edit mode hides the grid, and editPic
 * and onBack close the pop-up again. The texts array filled in initNecessaryInfo is indexed by
 * position, as its inline numbers show.
 */
package net.welmetor.android_movienightfoodcook.layer;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseFavoriteLayer;
import com.make.framework.layers.PopLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.widget.MKFavoriteAdapter;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

import net.welmetor.android_movienightfoodcook.Application;
import net.welmetor.android_movienightfoodcook.HomeActivity;
import net.welmetor.android_movienightfoodcook.R;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewManager;

public class FavoriteLayer extends BaseFavoriteLayer {
	private ArrayList<Texture2D> cache = new ArrayList<Texture2D>();
	private Sound delete;

	public FavoriteLayer() {
		delete = mAudio.newSound("sound/delete.mp3");
		MKSprite bg = new MKSprite(mTextureManagerUtil.createTexture(
				"images/homeUI/ui02_start_bg480.png", cache));
		bg.setPosition(240.0f, 400.0f);
		addChild(bg, 0);

		MKSprite fav_bg = new MKSprite(mTextureManagerUtil.createTexture(
				"images/homeUI/ui02_favbk_p.png", cache));
		fav_bg.setPosition(240.0f, 400.0f);
		addChild(fav_bg, 0);

		Button backSprite = Button.make(Sprite.make(Texture2D.make("images/homeUI/ui02_btn_back.png")),
				null, null, null, new TargetSelector(this, "backClick", null));
		backSprite.setAnchor(0.0f, 1.0f);
		backSprite.setPosition(20, Application.BASE_HEIGHT - 5);
		addChild(backSprite,3);

		adapter = new MKFavoriteAdapter(this, texs,
				"images/homeUI/ui02_btn_close_small.png", "images/homeUI/smallframe_l.png");
		mGridView.setSize(398.0f, 500.0f);
		mGridView.setSpace(15);
		mGridView.setH_space(17);
		mGridView.setColumn(2);
		mGridView.setTopMargin(8);
		mGridView.setBottomMargin(8);
		mGridView.setPosition(240.0f, 580.0f);
		mGridView.setAdapter(adapter);
		addChild(mGridView);

		// Only the first entry of each coordinate array is set, placing the enlarged image at
		// (240,295), the same point as bigImageBg.
		popLayer = new PopLayer(this, new String[3], new float[] {
				240.0f, 0, 0, 0 }, new float[] {
				295.0f, 0, 0, 0 });
		popLayer.setContentSize(BaseApplication.THUMBNAIL_IMAGE_WIDTH * 2,
				BaseApplication.THUMBNAIL_IMAGE_HEIGHT * 2);
		popLayer.setVisible(false);
		popLayer.setImageSize(BaseApplication.THUMBNAIL_IMAGE_WIDTH * 2,
				BaseApplication.THUMBNAIL_IMAGE_HEIGHT * 2);
		addChild(popLayer, 11);

		Sprite bigImageBg = Sprite.make(Texture2D.make("images/homeUI/bigframe_l.png"));
		bigImageBg.setPosition(240.0f, 295.0f);
		popLayer.addChild(bigImageBg);
	}

	public void backClick() {
		HomeActivity.popScene();
	}

	@Override
	public void editPic() {
		// When the enlarged view is open, the edit button closes it and shows the grid again
		// instead of entering edit mode.
		if (popLayer.isVisible()) {
			popLayer.setVisible(false);
			mGridView.setVisible(true);
		} else {
			super.editPic();
		}
	}

	@Override
	public void initNecessaryInfo() {
		texts = new String[] { context.getString(R.string.email_subject),//0
				context.getString(R.string.email_content),//1
				context.getString(R.string.menu_item_delete),//2
				context.getString(R.string.delete_fav_content),//3
				context.getString(R.string.save_ok),//4
				context.getString(R.string.save_failed) };//5

		editPath = "images/homeUI/ui02_btn_close.png";
		editPoint = new float[] { 470, 663 };
		labelCancel = Label.make(" ");
		labelOk = Label.make(" ");
	}

	@Override
	public boolean deletePicture() {
		HomeActivity.playSound(delete, 1.0f);
		return super.deletePicture();
	}

	@Override
	public void showDeleteDialog() {
		super.showDeleteDialog();
	}

	@Override
	public void onItemClick(int position, Button convertView) {
		super.onItemClick(position, convertView);
		// Outside edit mode a tap opens an item, so the grid is hidden; in edit mode it stays
		// visible.
		if (!adapter.isEdit()) {
			mGridView.setVisible(false);
		}
	}

	@Override
	public boolean addToAlbum() {
		return super.addToAlbum();
	}

	@Override
	public void resume(boolean isActivityResume) {
		MoPubViewManager.getInstance().hideAd();
		super.resume(isActivityResume);
	}

	@Override
	public boolean onBack() {
		// Closes the enlarged view if it is open, but still lets the base class handle the back
		// key.
		if (popLayer != null) {
			if (popLayer.isVisible()) {
				popLayer.setVisible(false);
			}
		}
		return super.onBack();
	}

	@Override
	protected void destory() {
		super.destory();
		delete.dispose();
	}

}
