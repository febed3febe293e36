// Stand-in for the maker's game framework: the home screen (background, start/favorites/settings/more/restore buttons, icon loading).
package com.make.framework.layers;

import android.util.Log;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.Category;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.util.AsyncTaskFactory;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.utils.TargetSelector;

public abstract class BaseHomeLayer extends BaseLayer {
	private static final String BTN = "images/homeUI/ui02_btn_";
	/** Holds the buttons; hidden until completeLoad(). */
	protected Layer uiLayer;
	/** The string array "categories". */
	protected String[] mCategoriesNames;
	/** Number of GetIconTexThread answers that completes the loading. */
	protected int endCount;
	protected boolean isRestoreClicked;
	private int loadedCount;

	public BaseHomeLayer() {
		super();
		Sprite bg = Sprite.make(mTextureManagerUtil.createTexture(BaseApplication.bgPath, null));
		bg.setPosition(getWidth() / 2, getHeight() / 2);
		addChild(bg, 0);
		uiLayer = Layer.make();
		uiLayer.setVisible(false);
		addChild(uiLayer, 1);
		addButton("start", "onStartClicked", 240, 400);
		addButton("favorites", "onFavoriteClicked", 240, 270);
		addButton("settings", "onSettingClicked", 70, 70);
		addButton("moregames", "onMoreGameClicked", 410, 70);
		addButton("restore", "onRestoreClicked", 410, 730);
		mCategoriesNames = context instanceof BaseActivity ? ((BaseActivity) context).getStringArray("categories") : null;
		if (mCategoriesNames == null) mCategoriesNames = new String[0];
		makeHomeLayer();
	}

	private Button addButton(String name, String method, float x, float y) {
		Button b = Button.make(Sprite.make(mTextureManagerUtil.createTexture(BTN + name + ".png", null)), null, null, null,
				new TargetSelector(this, method, null));
		b.setPosition(x, y);
		uiLayer.addChild(b);
		return b;
	}

	/** Hook: the home layer is built (sounds and extra nodes). */
	public abstract void makeHomeLayer();

	public abstract void onStartClicked();

	public abstract void onFavoriteClicked();

	public abstract void onSettingClicked();

	public abstract void onMoreGameClicked();

	public abstract void onRestoreClicked();

	/** Hook: every category's icons are known; shows the buttons. */
	public void completeLoad() {
		uiLayer.setVisible(true);
	}

	/** The store answered a restore. */
	public void onRestoreFinished(boolean anyOwned) {
		isRestoreClicked = false;
	}

	/** Finds the icon paths of one category off the main thread, then stores them in BaseApplication.type_icons. */
	public class GetIconTexThread implements AsyncTaskFactory.SyncTask, AsyncTaskFactory.SyncCallback {
		private final int index;
		private final String name;

		public GetIconTexThread(int index, String name) {
			this.index = index;
			this.name = name;
		}

		public Object doTask() {
			Category c = InAppBilling.getCategory(name);
			StringBuilder sb = new StringBuilder();
			for (int k = 0; k < c.getCount(); k++) {
				if (k > 0) sb.append(',');
				sb.append(BaseApplication.IMAGE_PATH).append(name).append("/icon/").append(name).append(k).append(".png");
			}
			return sb.toString();
		}

		public void onTaskFinished(Object result) {
			if (result != null) {
				BaseApplication.type_icons.put(name, (String) result);
			} else {
				Log.e("BaseHomeLayer", "no icons for category " + index + " " + name);
			}
			loadedCount++;
			if (loadedCount == endCount) completeLoad();
		}
	}
}
