// Stand-in for the maker's game framework: the decoration screen (category list, item grid, reset/next, the food to eat).
package com.make.framework.layers;

import java.util.ArrayList;

import android.graphics.Bitmap;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.Category;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.sprtite.extend.EatSpriteInfo;
import com.make.framework.widget.MKGridView;
import com.make.framework.widget.MKListView;
import com.make.framework.widget.MKScrollView;
import com.make.framework.widget.MKTypeBtnAdapter;
import com.make.framework.widget.MyListAdapter;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public abstract class BaseDecorationLayer extends BaseLayer {
	/** Made by the app in initNecessaryInfo(): holds what will be eaten. */
	protected Sprite eatSpriteContainer;
	protected Layer bottomLayer;
	protected Button btnReset;
	protected Button btnNext;
	protected MKListView mListView;
	protected MyListAdapter adapter;
	protected Sprite listviewBg;
	protected MKGridView mGridView;
	protected MKTypeBtnAdapter gvAdapter;
	protected Sprite gridviewBg;
	protected boolean isGridViewVisible;
	protected ArrayList<EatSpriteInfo> mEatSpriteInfos = new ArrayList<EatSpriteInfo>();
	/** Category whose items the grid shows. */
	protected String shownCategory;
	private Texture2D lockTex;

	public BaseDecorationLayer() {
		super();
		initNecessaryInfo();
		bottomLayer = Layer.make();
		addChild(bottomLayer, 1);
		if (eatSpriteContainer != null) {
			eatSpriteContainer.setAnchor(0, 0);
			eatSpriteContainer.setPosition(0, 0);
			bottomLayer.addChild(eatSpriteContainer, 0);
		}
		btnReset = button("images/homeUI/ui02_btn_reset.png", "btn_reset");
		btnReset.setPosition(45, 45);
		bottomLayer.addChild(btnReset, 10);
		btnNext = button("images/indgredients/ui/ui02_btn_next.png", "next");
		btnNext.setPosition(435, 45);
		bottomLayer.addChild(btnNext, 10);

		listviewBg = Sprite.make(mTextureManagerUtil.createTexture("images/homeUI/ui02_banner.png", null));
		listviewBg.setAnchor(0.5f, 1f);
		listviewBg.setPosition(240, 800);
		addChild(listviewBg, 20);
		ArrayList<Texture2D> normal = new ArrayList<Texture2D>(), chosen = new ArrayList<Texture2D>();
		String[] items = BaseApplication.listItems == null ? new String[0] : BaseApplication.listItems;
		for (int i = 0; i < items.length; i++) {
			normal.add(mTextureManagerUtil.createTexture(items[i], null));
			String c = BaseApplication.lvChooseItem != null && i < BaseApplication.lvChooseItem.length
					? BaseApplication.lvChooseItem[i] : items[i];
			chosen.add(mTextureManagerUtil.createTexture(c, null));
		}
		adapter = new MyListAdapter(normal, chosen);
		mListView = new MKListView();
		mListView.setHorizontal(true);
		mListView.setSize(480, listviewBg.getHeight());
		mListView.setPosition(240, 800);
		mListView.setAdapter(adapter);
		mListView.setOnVewItemClick(new MKScrollView.MKOnViewItemClick() {
			public void onItemClick(int position, Button convertView) {
				listItemClicked(position);
			}
		});
		addChild(mListView, 21);

		gridviewBg = Sprite.make(mTextureManagerUtil.createTexture("images/homeUI/ui02_gridbg.png", null));
		gridviewBg.setPosition(240, 400);
		gridviewBg.setVisible(false);
		addChild(gridviewBg, 22);
		lockTex = mTextureManagerUtil.createTexture("images/indgredients/ui/ui02_ui02_icon_lock.png", null);
		gvAdapter = new MKTypeBtnAdapter(new ArrayList<Texture2D>());
		mGridView = new MKGridView();
		mGridView.setSize(480, 471);
		mGridView.setPosition(240, 683);
		mGridView.setAdapter(gvAdapter);
		mGridView.setOnVewItemClick(new MKScrollView.MKOnViewItemClick() {
			public void onItemClick(int position, Button convertView) {
				gridItemClicked(position);
			}
		});
		mGridView.setVisible(false);
		addChild(mGridView, 23);
	}

	private Button button(String path, String method) {
		return Button.make(Sprite.make(mTextureManagerUtil.createTexture(path, null)), null, null, null,
				new TargetSelector(this, method, null));
	}

	/** List item i: shows the grid of category currentCategory[i] (hides it if that one is shown). */
	private void listItemClicked(int i) {
		String[] cats = BaseApplication.currentCategory;
		if (cats == null || i >= cats.length) return;
		String cat = cats[i];
		if (isGridViewVisible && cat.equals(shownCategory)) {
			isGridViewVisible = false;
			mGridView.setVisible(false);
			adapter.click();
		} else {
			ArrayList<Texture2D> icons = new ArrayList<Texture2D>();
			for (String path : iconPaths(cat)) icons.add(mTextureManagerUtil.createTexture(path, null));
			shownCategory = cat;
			gvAdapter.setContent(icons, lockTex, InAppBilling.getCategory(cat));
			mGridView.setVisible(true);
			isGridViewVisible = true;
		}
		clickListView(i);
	}

	private String[] iconPaths(String cat) {
		String joined = BaseApplication.type_icons == null ? null : BaseApplication.type_icons.get(cat);
		if (joined == null) {
			Category c = InAppBilling.getCategory(cat);
			StringBuilder sb = new StringBuilder();
			for (int k = 0; k < c.getCount(); k++) {
				if (k > 0) sb.append(',');
				sb.append(BaseApplication.IMAGE_PATH).append(cat).append("/icon/").append(cat).append(k).append(".png");
			}
			joined = sb.toString();
		}
		return joined.length() == 0 ? new String[0] : joined.split(",");
	}

	/** Grid item p: a locked item goes to the shop; else the grid closes and the item is added. */
	private void gridItemClicked(int p) {
		if (shownCategory == null) return;
		if (!InAppBilling.getCategory(shownCategory).isFree(p)) {
			gotoShop();
			return;
		}
		isGridViewVisible = false;
		mGridView.setVisible(false);
		onGridViweItemClick(p, shownCategory);
	}

	/** Hook: makes eatSpriteContainer and sets the category arrays of BaseApplication. */
	public abstract void initNecessaryInfo();

	/** Hook: list item tapped (isGridViewVisible already updated). */
	public abstract void clickListView(int position);

	/** Hook: a free grid item of the category was chosen. */
	public abstract void onGridViweItemClick(int position, String categoriesName);

	/** Hook: a locked item was tapped. */
	public abstract void gotoShop();

	/** Hook: the next button. */
	public abstract void next();

	/** Hook: the reset button. */
	public abstract void btn_reset();

	/** Hook: the reset dialog's OK. */
	public abstract void reset();

	/** Hook: a screen picture for the next screen. */
	public abstract void screenShotToNext(Bitmap bmp);

	public void saveEatSprite(EatSpriteInfo info) {
		if (info != null && !mEatSpriteInfos.contains(info)) mEatSpriteInfos.add(info);
	}

	/** OK of a getDialog dialog: 2 = reset(); others as BaseLayer. */
	@Override
	public void btnOkClick_new(Object d) {
		if (d instanceof Integer && ((Integer) d).intValue() == 2) reset();
		else super.btnOkClick_new(d);
	}
}
