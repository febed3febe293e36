// Stand-in for the maker's game framework: shows one favourite picture big, with share / save / close buttons.
package com.make.framework.layers;

import com.make.framework.app.base.BaseApplication;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class PopLayer extends BaseLayer {
	private static final String[] METHODS = { "sharePic", "addToAlbum", "close" };
	protected BaseFavoriteLayer mFavoriteLayer;
	protected Sprite picture;
	protected float imageWidth = BaseApplication.THUMBNAIL_IMAGE_WIDTH * 2;
	protected float imageHeight = BaseApplication.THUMBNAIL_IMAGE_HEIGHT * 2;

	/** The picture at pointX[0], pointY[0]; a button for each non-null path (share, save, close) at the next points. */
	public PopLayer(BaseFavoriteLayer favoriteLayer, String[] btnPaths, float[] pointX, float[] pointY) {
		super();
		mFavoriteLayer = favoriteLayer;
		picture = new Sprite();
		picture.setPosition(pointX[0], pointY[0]);
		addChild(picture, 1);
		for (int i = 0; btnPaths != null && i < btnPaths.length && i < METHODS.length; i++) {
			if (btnPaths[i] == null) continue;
			Button b = Button.make(Sprite.make(mTextureManagerUtil.createTexture(btnPaths[i], null)), null, null, null,
					new TargetSelector(this, METHODS[i], null));
			b.setPosition(pointX[i + 1], pointY[i + 1]);
			addChild(b, 5);
		}
	}

	public void setImageSize(float w, float h) {
		imageWidth = w;
		imageHeight = h;
		fit();
	}

	/** Shows tex scaled to the image size. */
	public void showPicture(Texture2D tex) {
		picture.setTexture(tex);
		fit();
		setVisible(true);
	}

	private void fit() {
		Texture2D t = picture.getTexture();
		if (t != null && t.getWidth() > 0 && t.getHeight() > 0) picture.setScale(imageWidth / t.getWidth(), imageHeight / t.getHeight());
	}

	public void sharePic() {
		mFavoriteLayer.sharePicture();
	}

	public boolean addToAlbum() {
		return mFavoriteLayer.addToAlbum();
	}

	/** Hides the picture; the grid shows again. */
	public void close() {
		setVisible(false);
		if (mFavoriteLayer.mGridView != null) mFavoriteLayer.mGridView.setVisible(true);
	}
}
