// Stand-in for the maker's game framework: the eat screen (bites on the food; back, share, save, favourite, restart).
package com.make.framework.layers;

import java.io.File;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public abstract class BaseEatLayer extends BaseLayer {
	private static final String UI = "images/homeUI/ui02_btn_";
	/** Holds the food taken from the decoration layer, and the bites. */
	protected Layer eatSpriteLayer;
	protected Layer bottomLayer;
	/** Back to the decoration (preLayer()). */
	protected Button preLayer;
	protected Button share;
	/** The button of the one-button dialogs. */
	protected Button btnYes;
	protected Sprite eatSprite;
	protected Texture2D eatShape;
	/** The last screen picture (screenShot()). */
	protected Bitmap screenShotBitmap;
	private Node formerParent;
	private int formerZ;
	private boolean formerEnabled;
	private Node bites;

	public BaseEatLayer(Sprite container, Texture2D eatShape) {
		super();
		this.eatSprite = container;
		this.eatShape = eatShape;
		initNecessaryInfo();
		// The food takes no touches here (it is disabled): the layer sees them and leaves bites.
		eatSpriteLayer = new Layer() {
			@Override
			public boolean wyTouchesBegan(MotionEvent e) {
				bite(e);
				return false;
			}
		};
		eatSpriteLayer.setTouchEnabled(true);
		addChild(eatSpriteLayer, 5);
		if (container != null) {
			formerParent = container.getParent();
			formerZ = container.getZOrder();
			formerEnabled = container.isEnabled();
			container.setEnabled(false);
			eatSpriteLayer.addChild(container, 0);
		}
		bites = Node.make();
		eatSpriteLayer.addChild(bites, 1);

		bottomLayer = Layer.make();
		addChild(bottomLayer, 50);
		preLayer = button("pre", "preLayer", 45, 45);
		button("restart", "startNewOne", 420, 755);
		share = button("share", "onShareClick", 420, 670);
		button("save", "onAlbumClick", 420, 585);
		button("favorite", "onFavoriteClick", 420, 500);
		MKDialogFactory f = MKDialogFactory.getInstance();
		btnYes = f.makeButton(f.okPath != null ? f.okPath : f.btnPath);
		if (BaseApplication.tapPath != null) {
			Sprite tap = Sprite.make(mTextureManagerUtil.createTexture(BaseApplication.tapPath, null));
			tap.setPosition(BaseApplication.BASE_WIDTH + 200, BaseApplication.BASE_HEIGHT / 2);
			bottomLayer.addChild(tap, 40);
			tap.runAction(EateAction());
		}
	}

	private Button button(String name, String method, float x, float y) {
		Button b = Button.make(Sprite.make(mTextureManagerUtil.createTexture(UI + name + ".png", null)), null, null, null,
				new TargetSelector(this, method, null));
		b.setPosition(x, y);
		bottomLayer.addChild(b, 10);
		return b;
	}

	/** A touch on the food leaves a bite of eatShape there. */
	private void bite(MotionEvent e) {
		if (eatSprite == null || eatShape == null || eatSprite.getParent() != eatSpriteLayer) return;
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		for (Node n : eatSprite.getChildren()) {
			WYRect box = n.getBoundingBoxRelativeToWorld();
			if (n.isVisible() && box.containsPoint(p)) {
				Sprite s = Sprite.make(eatShape);
				WYPoint local = bites.convertToNodeSpace(p.x, p.y);
				s.setPosition(local.x, local.y);
				bites.addChild(s);
				return;
			}
		}
	}

	/** Hook: the app's settings. */
	public abstract void initNecessaryInfo();

	/** The tap hint's action: in from the right, a pause in the middle, out to the left. */
	public Action EateAction() {
		float y = BaseApplication.BASE_HEIGHT / 2;
		return Sequence.make(MoveTo.make(0.5f, BaseApplication.BASE_WIDTH + 200, y, BaseApplication.BASE_WIDTH / 2, y),
				DelayTime.make(0.8f), MoveTo.make(0.5f, BaseApplication.BASE_WIDTH / 2, y, -200, y));
	}

	/** Back button: the food goes back to the decoration layer, which shows again. */
	public void preLayer() {
		if (eatSprite != null && formerParent != null && eatSprite.getParent() != formerParent) {
			if (eatSprite.getParent() != null) eatSprite.getParent().removeChild(eatSprite, false);
			formerParent.addChild(eatSprite, formerZ);
			eatSprite.setEnabled(formerEnabled);
		}
		if (gameScene != null) gameScene.back();
	}

	/** Hook: the restart button. */
	public void startNewOne() {
	}

	/** Share button: the screen picture with the share subject and text. */
	public void onShareClick() {
		sharePicture(null, null);
	}

	/** Takes the screen picture (screenShotBitmap). */
	public void screenShot() {
		screenShotBitmap = takeScreenPicture();
	}

	/** The screen picture as a PNG, offered through an ACTION_SEND chooser with subject, text and stream. */
	public void sharePicture(String subject, String text) {
		screenShot();
		sharePictureFile(screenShotBitmap, subject, text);
	}

	/** Save button: the picture into the device's images, then completeOperate(2, ok). */
	public void onAlbumClick() {
		screenShot();
		completeOperate(2, savePictureToAlbum(screenShotBitmap));
	}

	/** Favourite button: the picture and its thumbnail into the favourites folder, then completeOperate(3, ok). */
	public void onFavoriteClick() {
		screenShot();
		boolean ok;
		try {
			File dir = BaseFavoriteLayer.favoritesDir(context);
			String name = String.valueOf(System.currentTimeMillis());
			writePng(screenShotBitmap, new File(dir, name + ".png"));
			Bitmap thumb = Bitmap.createScaledBitmap(screenShotBitmap, BaseApplication.THUMBNAIL_IMAGE_WIDTH,
					BaseApplication.THUMBNAIL_IMAGE_HEIGHT, true);
			writePng(thumb, new File(dir, name + BaseFavoriteLayer.THUMB_SUFFIX));
			ok = true;
		} catch (Exception e) {
			Log.e("BaseEatLayer", "saving the favourite failed", e);
			ok = false;
		}
		completeOperate(3, ok);
	}

	/** Hook: an operation ended (2 = album, 3 = favourite). */
	public void completeOperate(int operateType, boolean isSuccess) {
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		return true;
	}
}
