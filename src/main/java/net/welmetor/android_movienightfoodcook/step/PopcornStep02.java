/*
 * Runs the popcorn topping step: a horizontal list of nine topping icons sits above a plate
 * holding a corn mix, and tapping an icon highlights it and lays a topping sprite over the mix,
 * while the first entry takes the topping away. Horizontal drags over the plate spin the mix and
 * raise a stir counter. At set counts the counter swaps the topping texture, then the mix texture,
 * then hands over to the decoration layer with the chosen position. The touch handlers, the list
 * callback and the reset button all share the selection index, the counter and the topping sprite.
 */
package net.welmetor.android_movienightfoodcook.step;

import android.view.MotionEvent;

import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.layers.StepLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.util.TextureManagerUtil;
import com.make.framework.widget.MKListView;
import com.make.framework.widget.MKScrollView;
import com.make.framework.widget.MyListAdapter;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;

import java.util.ArrayList;

import net.welmetor.android_movienightfoodcook.Application;
import net.welmetor.android_movienightfoodcook.HomeActivity;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewManager;
import net.welmetor.android_movienightfoodcook.layer.PopcornDecorationLayer;

public class PopcornStep02 extends StepLayer implements
		MKScrollView.MKOnViewItemClick {
	// 容集合
	private MKListView mListView;
	private MyListAdapter lvAdapter;
	/**
	 * Normal and highlighted icon textures, kept in the same order, so position i in either list
	 * refers to the same item.
	 */
	private ArrayList<Texture2D> lvItems = new ArrayList<Texture2D>();
	private ArrayList<Texture2D> lvChooseItem = new ArrayList<Texture2D>();
	private final String IMAGEPATH = "images/indgredients/popcorn/2/";
	private MKSprite listviewBg;
	private MKSprite plate;
	private MKSprite ingredientInPlate, addIngredient;
	/**
	 * Handed to every createTexture call in initData and later to recycle in End.
	 */
	private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();
	/**
	 * List position of the current selection, or -1 when none. Position 0 is the "no" entry, and
	 * positions 1 to 8 map to Application.chooseType[position-1].
	 */
	private int index = -1;
	/**
	 * Number of move events that counted as stirring. Lifting the finger does not clear it, so
	 * stirring adds up across drags.
	 */
	private int count = 0;
	/**
	 * GL point where the touch began. It is not updated while moving, so drag distance is always
	 * measured from the touch start.
	 */
	private WYPoint oldPoint;
	private Button btnReset;
	private Boolean canStartSpin = true;
	private String[] listImage;
	private String[] listImage_h;
	private Sound soundReset, soundSelect;

	

	public PopcornStep02(BaseOperateLayer operateParent) {
		super(operateParent);
		// Both arrays must hold nine paths, because initData reads indices 0 to 8.
		listImage = new String[] {
				IMAGEPATH + "ui02_no.png",
				IMAGEPATH + "ui02_candy corn.png",
				IMAGEPATH + "ui02_chocolate_chips.png",
				IMAGEPATH + "ui02_skittles0.png",
				IMAGEPATH + "ui02_marsh mallows.png",
				IMAGEPATH + "ui02_granola nuts seeds.png",
				IMAGEPATH + "ui02_pumkin candy.png",
				IMAGEPATH + "ui02_skittles1.png",
				IMAGEPATH + "ui02_sprinkle.png" };

		listImage_h = new String[] {
				IMAGEPATH + "ui02_no_h.png",
				IMAGEPATH + "ui02_candy corn_h.png",
				IMAGEPATH + "ui02_chocolate_chips_h.png",
				IMAGEPATH + "ui02_skittles0_h.png",
				IMAGEPATH + "ui02_marsh mallows_h.png",
				IMAGEPATH + "ui02_granola nuts seeds_h.png",
				IMAGEPATH + "ui02_pumkin candy_h.png",
				IMAGEPATH + "ui02_skittles1_h.png",
				IMAGEPATH + "ui02_sprinkle_h.png" };
		soundReset = mAudio.newSound("sound/reset.mp3");
		soundSelect = mAudio.newSound("sound/select.mp3");
		// initData must run first, because initView builds the adapter from lvItems and
		// lvChooseItem.
		initData();
		initView();
	}

	private void initData() {
		// chuang画list数据
		for (int i = 0; i < 9; i++) {

			Texture2D tex = TextureManagerUtil.getInstance().createTexture(
					listImage[i], cacheList);
			lvItems.add(tex);
		}

		// chuang花list选中状态下图片数据
		for (int i = 0; i < 9; i++) {

			Texture2D tex = TextureManagerUtil.getInstance().createTexture(
					listImage_h[i], cacheList);
			lvChooseItem.add(tex);
		}

	}

	private void initView() {

		// Anchored at top centre, so its top edge sits at y=800 in the middle of a 480-wide
		// layout.
		listviewBg = (MKSprite) new MKSprite(Texture2D.make("images/homeUI/ui02_banner.png"))
				.autoRelease();
		listviewBg.setAnchor(0.5f, 1);
		listviewBg.setPosition(240, 800);
		addChild(listviewBg);

		lvAdapter = new MyListAdapter(lvItems, lvChooseItem);
		mListView = new MKListView();
		mListView.setRelativeAnchorPoint(true);
		mListView.setAnchor(0.5f, 1);
		// The list hangs 3 points below the banner's top edge and is 130 tall.
		mListView.setPosition(240, 800 - 3);
		mListView.setSize(480, 130);
		mListView.setSpace(30);
		mListView.setLeftMargin(18);
		mListView.setRightMargin(18);
		mListView.setHorizontal(true);
		mListView.setAdapter(lvAdapter);
		mListView.setOnVewItemClick(this);
		addChild(mListView, 1);
		mListView.setTouchPriority(Integer.MAX_VALUE);

		// Assumes the scroll view's nodeCache holds at least nine nodes, one per adapter item.
		for (int i = 0; i < 9; i++) {
			lvAdapter.getmMKScrollView().nodeCache.get(i).setTouchPriority(
					Integer.MAX_VALUE); // 设置优先级别
		}

		// 中间的图片
		plate = (MKSprite) new MKSprite(Texture2D.make("images/indgredients/popcorn/2/dish0.png"))
				.autoRelease();
		plate.setAnchor(0.5f, 0.5f);
		plate.setPosition(240, 400);
		addChild(plate);

		// Drawn at the plate's centre. The topping is added as its child, so it turns with the mix
		// when it spins.
		ingredientInPlate = (MKSprite) new MKSprite(Texture2D.make("images/indgredients/popcorn/2/corn_mix.png"))
				.autoRelease();
		ingredientInPlate.setPosition(240, 400);
		addChild(ingredientInPlate);

		// reset按钮
		btnReset = Button.make(Sprite.make(Texture2D.make("images/homeUI/ui02_btn_reset.png")),
				null, null, null, this, "btnReset");
		btnReset.setAnchor(0.5f, 0.5f);
		btnReset.setPosition(45, 45);
		addChild(btnReset);
		btnReset.setTouchPriority(Integer.MAX_VALUE);
		MoPubViewManager.getInstance().addNeedChangePositionSprite(btnReset);
		setTouchEnabled(true);

	}

	@Override
	public void End() {
		// Releases every cached list texture and both sounds created in the constructor.
		mTextureManagerUtil.recycle(cacheList, false);
		soundReset.dispose();
		soundSelect.dispose();
	}

	// 点击按钮重新初始化该场景
	public void btnReset() {
		HomeActivity.playSound(soundReset, HomeActivity.soundVoice);
		// Clears the selection, its highlight and the stir count, puts back the unstirred corn and
		// removes the topping, then shows the list again, so the stir stages start over.
		lvAdapter.click();
		index = -1;
		count = 0;
		ingredientInPlate.setTexture(Texture2D.make(IMAGEPATH + "corn_mix.png"));
		if (addIngredient != null) {
			ingredientInPlate.removeChild(addIngredient, true);
			addIngredient = null;
		}
		mListView.setVisible(true);
		listviewBg.setVisible(true);
	}

	
	@Override
	public void onItemClick(int position, Button convertView) {
		HomeActivity.playSound(soundSelect, HomeActivity.soundVoice);
		// Tapping the selected item again re-applies its highlight. Tapping a different item first
		// restores the old item's normal texture.
		if (index == position) {
			// 點hao狀態
			lvAdapter.getmMKScrollView().nodeCache.get(position).setTexture(
					lvChooseItem.get(position), null, null, null);
		} else {
			if (-1 != index) {
				lvAdapter.getmMKScrollView().nodeCache.get(index).setTexture(
						lvItems.get(index), null, null, null);
			}
			index = position;

		}
		// The "no" entry removes the topping, and clears the stir count only when a topping was
		// present.
		if (position == 0) {
			if (addIngredient != null) {
				ingredientInPlate.removeChild(addIngredient, true);
				addIngredient = null;
				count = 0;
			}
		} else {
			// The topping texture is the chooseType name plus "0.png". For example, position 3
			// loads chooseType[2]+"0.png". An existing sprite is reused rather than added twice.
			if (addIngredient != null) {
				addIngredient.setTexture(Texture2D.make(IMAGEPATH
						+ Application.chooseType[position-1] + "0.png"));
			} else {
				addIngredient = (MKSprite) new MKSprite(
						Texture2D.make(IMAGEPATH
								+ Application.chooseType[position-1]
								+ "0.png")).autoRelease();
				// Centred in ingredientInPlate's own coordinates.
				addIngredient.setPosition(
						ingredientInPlate.getWidth() / 2,
						ingredientInPlate.getHeight() / 2);
				ingredientInPlate.addChild(addIngredient, 1);
			}
		}
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if (plate.getBoundingBoxRelativeToWorld().containsPoint(
				Director.getInstance().convertToGL(event.getX(), event.getY()))) {
			oldPoint = Director.getInstance().convertToGL(event.getX(),
					event.getY());
		}
		// Recorded for every touch start, whether or not it lands on the plate.
		oldPoint = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		return super.wyTouchesBegan(event);
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		// 触摸移动
		WYPoint newPoint = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		// Only moves that stay inside the plate's bounds affect stirring.
		if (plate.getBoundingBoxRelativeToWorld().containsPoint(newPoint)) {
			// Horizontal offset of at least 5 either way from the start. Starting at x=200, x=206
			// counts, while x=203 stops the spin.
			if (WYPoint.sub(newPoint, oldPoint).x >= 5.0f
					|| WYPoint.sub(newPoint, oldPoint).x <= -5.0F) {
				// canStartSpin keeps a second endless rotation from being started while one is
				// already running. It is set back whenever movement stalls or the touch ends.
				if (canStartSpin) {
					canStartSpin = false;
					ingredientInPlate.runActionForever(RotateBy
							.make(1.5f, 360));
				}
				count++;
				// The list is hidden once stirring starts, and btnReset shows it again.
				mListView.setVisible(false);
				listviewBg.setVisible(false);
			} else {

				ingredientInPlate.stopAllActions();
				canStartSpin = true;
			}

			// Exact matches, so each stage fires once, as the count rises by one per move event.
			switch (count) {
			// 换玉米
			case 120:
				if (addIngredient != null) {
					// For example, index 4 loads select3.png.
					int i = index - 1;
					addIngredient.setTexture(Texture2D.make(IMAGEPATH
							+ "select" + i + ".png"));
				}
				break;
			// 换球
			case 240:
				ingredientInPlate.setTexture(Texture2D.make(IMAGEPATH
						+ "ball_big.png"));
				break;
			// 跳转到装饰场景
			case 360:
				// Passes the current index, which is 0 if "no" was chosen and -1 if nothing was
				// tapped.
				OperateEndToDecoration(new PopcornDecorationLayer(index));
				break;
			default:
				break;
			}
		}

		return super.wyTouchesMoved(event);
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		// 触摸结束时
		ingredientInPlate.stopAllActions();
		canStartSpin = true;
		return super.wyTouchesEnded(event);
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		// A cancelled touch is handled exactly like an ended one.
		return wyTouchesEnded(event);
	}

}
