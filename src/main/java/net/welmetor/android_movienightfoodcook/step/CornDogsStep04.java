/*
 * Dips three corn dogs into batter one at a time and returns each to the rack. dragCount holds
 * each dog's stage: at 0 it waits to be dropped in the bowl, at 1 it is swirled by dragging, and
 * at 2 it waits to be dragged back. While one dog is in the bowl the others are disabled, and when
 * it returns the unfinished ones are enabled again; count reaches 3 after the last dog returns,
 * which starts CornDogsStep05. The dogs, the bowl and the title are built in jOnEnter, so the
 * touch handlers depend on it having run first.
 */
package net.welmetor.android_movienightfoodcook.step;

import android.view.MotionEvent;

import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.layers.StepLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import net.welmetor.android_movienightfoodcook.HomeActivity;
import net.welmetor.android_movienightfoodcook.foods.Food;
import net.welmetor.android_movienightfoodcook.util.LimitSprite;

public class CornDogsStep04 extends StepLayer {
	private Sound sound_ok;
	private Sprite title;
	private int count;
	/**
	 * Stage of each dog, indexed by the sprite tag 0 to 2.
	 */
	private int[] dragCount;
	private final String img_path = "images/indgredients/corn dogs/4/";
	private LimitSprite[] corndogs = new LimitSprite[3];
	private Layer layer = Layer.make();
	/**
	 * Counts move events while the current dog is in stage 1, and is reset whenever a dog enters
	 * the bowl.
	 */
	private int mixCount;
	/**
	 * Area that a dog is limited to once its mixing is done.
	 */
	private WYRect limit = WYRect.make(60, 486, 369, 187);

	public CornDogsStep04(BaseOperateLayer mOperateParent) {
		super(mOperateParent);
		dragCount = new int[3];
		sound_ok = mAudio.newSound("sound/corndogOK.mp3");
		addChild(layer);
		MKSprite bowl0 = (MKSprite) new MKSprite(Texture2D.make(img_path
				+ "bowl1_1.png")).autoRelease();
		bowl0.setPosition(240, 200);
		layer.addChild(bowl0);
		MKSprite sauce = (MKSprite) new MKSprite(Texture2D.make(img_path
				+ "sauce.png")).autoRelease();
		sauce.setPosition(240, 200);
		layer.addChild(sauce);
	}

	public void hideTitle() {
		title.setVisible(false);
	}

	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
		switch (dragCount[tag]) {
		case 0:
			// Dropping a dog in the bowl centres it at (240, 200), saves that spot and turns
			// bounce off. It also swaps the small stick for the large stick of the chosen type.
			mixCount = 0;
			for (int i = 0; i < 3; i++) {
				if (i != tag) {
					corndogs[i].setEnabled(false);
				}
			}
			corndogs[tag].setBounce(false);
			corndogs[tag].removeAllChildren(true);
			corndogs[tag].setTexture(Texture2D.make(img_path
					+ "hot dog0_mix.png"));
			corndogs[tag].setPosition(240, 200);
			corndogs[tag].savePosition();
			MKSprite s = new MKSprite(Texture2D.make(img_path
					+ "stick_corndog/stick" + Food.getInstance().getStick()
					+ "_corn.png"));
			s.setAnchor(0, 0);
			s.setPosition(28, 165);
			corndogs[tag].addChild(s);
			dragCount[tag]++;
			break;
		case 2:
			// Back on the rack, the dog is disabled and gets the plain texture and small stick at
			// its start x of 147 + 100 × tag.
			corndogs[tag].setEnabled(false);
			corndogs[tag].removeAllChildren(true);
			corndogs[tag].setTexture(Texture2D.make(img_path
					+ "hot dog0_0.png"));
			corndogs[tag].setPosition(147 + tag * 100, 550);
			MKSprite s2 = new MKSprite(Texture2D.make(img_path
					+ "stick_small/stick" + Food.getInstance().getStick()
					+ "_small.png"));
			s2.setAnchor(0, 0);
			s2.setPosition(83, 133);
			corndogs[tag].addChild(s2);
			for (int i = 0; i < 3; i++) {
				if (i != tag && dragCount[i] != 2) {
					corndogs[i].setEnabled(true);
				}
			}
			count++;
			if (count == 3) {
				OperateEnd(new CornDogsStep05(mOperateParent));
			}
			break;
		}
	}

	@Override
	public void onMoveSprite(MKSprite sprite, int tag, int count,
			MotionEvent event) {
		switch (dragCount[tag]) {
		case 1:
			mixCount++;
			// Every 10 moves the texture steps up: 10 gives hot dog1_mix, 20 gives hot dog2_mix,
			// and 30 gives hot dog3_mix. At 30 the dog also moves to stage 2, the ok title shows
			// for 1 second and the sound plays.
			if (mixCount % 10 == 0 && mixCount / 10 <= 3) {
				corndogs[tag].setTexture(Texture2D.make(img_path + "hot dog"
						+ mixCount / 10 + "_mix.png"));
				if (mixCount / 10 == 3) {
					dragCount[tag]++;
					corndogs[tag].setRect(limit);
					corndogs[tag].setBounce(true);
					title.setVisible(true);
					HomeActivity.playSound(sound_ok, 1.0f);
					scheduleOnce(new TargetSelector(this, "hideTitle", null),
							1f);
				}

			}
			break;
		}
	}

	@Override
	public void jOnEnter() {
		mOperateParent
				.changeBackground(mTextureManagerUtil
						.createTexture(
								"images/indgredients/ui/background/corn dogs/ui02_bg4.jpg",
								null));
		MKSprite bowl1 = (MKSprite) new MKSprite(Texture2D.make(img_path
				+ "bowl1_0.png")).autoRelease();
		bowl1.setPosition(240, 200);
		addChild(bowl1);
		// Dogs start at x 147, 247 and 347. Each is limited to the bowl's world bounding box and
		// tagged with its index.
		for (int i = 0; i < 3; i++) {
			corndogs[i] = new LimitSprite(Texture2D.make(img_path
					+ "hot dog0_1.png"), bowl1.getBoundingBoxRelativeToWorld(),
					true);
			corndogs[i].setRelativeAnchorPoint(true);
			corndogs[i].setPosition(147 + 100 * i, 550);
			corndogs[i].setBringToFront(false);
			corndogs[i].setOnMKSpriteTouchListener(this);
			corndogs[i].savePosition();
			corndogs[i].setTag(i);
			layer.addChild(corndogs[i]);
			MKSprite s = new MKSprite(Texture2D.make(img_path
					+ "stick_small/stick" + Food.getInstance().getStick()
					+ "_small.png"));
			s.setAnchor(0, 0);
			s.setPosition(83, 133);
			corndogs[i].addChild(s);
		}
		title = (Sprite) Sprite.make(
				Texture2D.make(img_path + "ok.png")).autoRelease();
		title.setPosition(240, 400);
		title.setVisible(false);
		addChild(title);
	}

	@Override
	public void End() {

	}

	@Override
	public void jOnExit() {
		sound_ok.dispose();
	}
}
