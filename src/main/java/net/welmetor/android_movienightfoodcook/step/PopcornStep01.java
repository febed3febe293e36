/*
 * Runs the first popcorn step as a strict chain. Pressing the switcher lights the stove and
 * enables the pan icon. Releasing the pan icon enables the oil icon, whose pour sequence ends by
 * enabling the box icon. The box's frying animation then moves on to PopcornStep02. Each released
 * icon is removed and replaced by a large sprite, and timed actions with named CallFunc callbacks
 * drive the rest of the sequence. The count field is shared by the three oil-pour callbacks.
 */
package net.welmetor.android_movienightfoodcook.step;

import android.view.MotionEvent;

import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.layers.StepLayer;
import com.make.framework.sprtite.extend.MKRectLimitSprite;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class PopcornStep01 extends StepLayer {
	private MKSprite stove;
	/**
	 * Draggable icons, each built with the stove's world bounding box. Each stays disabled until
	 * the previous stage is done.
	 */
	private MKRectLimitSprite smallPan;
	private MKRectLimitSprite smallOil;
	private MKRectLimitSprite smallBox;
	private Button switcher;
	/**
	 * These tags tell onClickUpSprite which icon was released.
	 */
	private final int KPAN_TAG = 1;
	private final int KOIL_TAG = 2;
	private final int KBOX_TAG = 3;

	private MKSprite bigPan;
	private MKSprite bigOil;
	private MKSprite bigBox;

	private MKSprite flame;
	private MKSprite flameMid;
	private MKSprite pourOil;
	private MKSprite pourCorn;
	private MKSprite oilInPan;
	private MKSprite cornInPan;

	/**
	 * Number of oil pours done so far; it goes back to 0 after the third.
	 */
	private int count = 0;
	private final String IMAGEPATH = "images/indgredients/popcorn/1/";

	public PopcornStep01(BaseOperateLayer mOperateParent) {
		super(mOperateParent);
		stove = (MKSprite)new MKSprite(Texture2D.make(IMAGEPATH + "stove.png")).autoRelease();
		stove.setPosition(240,390);
		addChild(stove);
		
		smallPan = new MKRectLimitSprite(Texture2D.make(IMAGEPATH + "icon_pan@2x.png"), stove.getBoundingBoxRelativeToWorld(), true);
		smallPan.setPosition(100, 700);
		smallPan.savePosition();
		smallPan.setTag(KPAN_TAG);
		smallPan.setBringToFront(false);
		smallPan.setOnMKSpriteTouchListener(this);
		addChild(smallPan, 10);
		smallPan.setEnabled(false);
		
		smallOil = new MKRectLimitSprite(Texture2D.make(IMAGEPATH + "icon_oil@2x.png"), stove.getBoundingBoxRelativeToWorld(), true);
		smallOil.setPosition(240, 700);
		smallOil.savePosition();
		smallOil.setTag(KOIL_TAG);
		smallOil.setBringToFront(false);
		smallOil.setOnMKSpriteTouchListener(this);
		addChild(smallOil, 10);
		smallOil.setEnabled(false);

		smallBox = new MKRectLimitSprite(Texture2D.make(IMAGEPATH + "icon_box@2x.png"), stove.getBoundingBoxRelativeToWorld(), true);
		smallBox.setPosition(380, 700);
		smallBox.savePosition();
		smallBox.setTag(KBOX_TAG);
		smallBox.setBringToFront(false);
		smallBox.setOnMKSpriteTouchListener(this);
		addChild(smallBox, 10);
		smallBox.setEnabled(false);

		// The button shows the "on" image normally and the "off" image when selected or disabled.
		// It calls back through the method name "onSwitcher", so that name must not change.
		switcher = Button.make(Sprite.make(Texture2D.make(IMAGEPATH+ "on@2x.png")), Sprite
				.make(Texture2D.make(IMAGEPATH + "off@2x.png")), Sprite.make(Texture2D.make(IMAGEPATH + "off@2x.png")), null,
				this, "onSwitcher");
		switcher.setPosition(240, 140);
		addChild(switcher);
		switcher.setSelected(false);

	}

	public void onSwitcher() {

		// Disabling the button stops a second press from adding another pair of flame sprites.
		switcher.setEnabled(false);
		switcher.setSelected(true);

		flameMid = (MKSprite)new MKSprite(Texture2D.make(IMAGEPATH + "gas_mid0.png")).autoRelease();
		flameMid.setPosition(234, 387);
		addChild(flameMid);

		Animation animation = new Animation(0, 0.4f,
				Texture2D.make(IMAGEPATH + "gas_mid0.png"), Texture2D.make(IMAGEPATH + "gas_mid1.png"),
				Texture2D.make(IMAGEPATH + "gas_mid2.png"));
		Animate action = Animate.make(animation);
		flameMid.runActionForever(action);

		// A faster three-frame flame, drawn over the slower middle flame at the same spot.
		flame = (MKSprite)new MKSprite(Texture2D.make(IMAGEPATH + "gas_mid0.png")).autoRelease();
		flame.setPosition(234, 387);
		addChild(flame);

		animation = new Animation(1, 0.2f,
				Texture2D.make(IMAGEPATH + "gas0.png"), Texture2D.make(IMAGEPATH + "gas1.png"),
				Texture2D.make(IMAGEPATH + "gas2.png"));
		action = Animate.make(animation);
		flame.runActionForever(action);
		
		smallPan.setEnabled(true);

	}

	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
		switch (tag) {
		case KPAN_TAG:
			// Removing the icon means each stage can be triggered only once.
			this.removeChild(smallPan, true);
			bigPan = (MKSprite)new MKSprite(Texture2D.make(IMAGEPATH + "pan.png")).autoRelease();
			bigPan.setPosition(255, 400);
			addChild(bigPan);
			smallOil.setEnabled(true);
			break;
		case KOIL_TAG:
			this.removeChild(smallOil, true);
			bigOil = (MKSprite)new MKSprite(Texture2D.make(IMAGEPATH + "oil_big.png")).autoRelease();
			bigOil.setPosition(340, 520);
			addChild(bigOil, 3);
			// Tilts the big bottle by -120 degrees over one second, then addOilCallback starts
			// pouring.
			RotateBy rotateBy = RotateBy.make(1, -120);
			bigOil.runActionSeq(rotateBy, CallFunc.make(this,"addOilCallback"));
			break;
		case KBOX_TAG:
			this.removeChild(smallBox, true);
			bigBox = (MKSprite)new MKSprite(Texture2D.make(IMAGEPATH + "box0.png")).autoRelease();
			bigBox.setPosition(365, 570);
			addChild(bigBox,2);
			pourCorn = (MKSprite)new MKSprite(Texture2D.make(IMAGEPATH + "box_corn0.png")).autoRelease();
			pourCorn.setPosition(238, 400);
			addChild(pourCorn,3);
			Animation animation1 = new Animation(5, .8f, Texture2D
					.make(IMAGEPATH + "box_corn0.png"),
					Texture2D.make(IMAGEPATH + "box_corn1.png"),
					Texture2D.make(IMAGEPATH + "box_corn2.png"));
			Animate animate1 = Animate.make(animation1);
			// When the pour animation ends, pourCornCallback removes the box and the pouring
			// sprite.
			pourCorn.runActionSeq(animate1,CallFunc.make(this,"pourCornCallback"));
			
			
			cornInPan = (MKSprite)new MKSprite(Texture2D.make(IMAGEPATH + "corn1_1.png")).autoRelease();
			cornInPan.setPosition(240,390);
			addChild(cornInPan);
			Animation animation2 = new Animation(6, .8f,
					Texture2D.make(IMAGEPATH + "corn1_1.png"),
					Texture2D.make(IMAGEPATH + "corn2_1.png"),
					Texture2D.make(IMAGEPATH + "corn3_1.png"),
					Texture2D.make(IMAGEPATH + "corn4_1.png"));
			Animate animate2 = Animate.make(animation2);
			// The 1.2-second delay comes before the pan-corn frames; fryCornCallback then ends the
			// step.
			cornInPan.runActionSeq(DelayTime.make(1.2f),animate2,CallFunc.make(this,"fryCornCallback"));
			break;
		}
	}
	
	public void pourCornCallback(){
		this.removeChild(bigBox, true);
		this.removeChild(pourCorn, true);		
	}
	
	public void fryCornCallback(){
		// Sets the last frying frame, then starts PopcornStep02.
		cornInPan.setTexture(Texture2D.make(IMAGEPATH + "corn4_1.png"));
		OperateEnd(new PopcornStep02(mOperateParent));
	}
	

	public void addOilCallback() {
		pourOil = (MKSprite)new MKSprite(Texture2D.make(IMAGEPATH + "pour_oil0.png")).autoRelease();
		pourOil.setPosition(240, 428);
		addChild(pourOil, 2);
		Animation animation = new Animation(3, .3f, Texture2D
				.make(IMAGEPATH + "pour_oil0.png"),
				Texture2D.make(IMAGEPATH + "pour_oil1.png"),
				Texture2D.make(IMAGEPATH + "pour_oil2.png"),
				Texture2D.make(IMAGEPATH + "pour_oil3.png"));
		Animate animate = Animate.make(animation);
		CallFunc callback = CallFunc.make(this, "pourOilCallback");
		// The same animate and callback run three times in a row, so pourOilCallback fires three
		// times and steps count through 0, 1 and 2.
		pourOil.runActionSeq(animate, callback, animate, callback, animate,callback);

	}
	
	
	// called once per pour; the oil level in the pan rises over three pours
	public void pourOilCallback() {
		// Pour 0 creates the oil sprite and pour 1 raises its level. Pour 2 sets the full level,
		// removes the bottle and stream, starts the looping bubbles and enables the box icon.
		switch (count) {
		case 0:
			oilInPan = (MKSprite)new MKSprite(Texture2D.make(
					IMAGEPATH + "oil0.png")).autoRelease();
			oilInPan.setPosition(240, 380);
			addChild(oilInPan);
			count++;
			break;
		case 1:
			oilInPan.setTexture(Texture2D.make(IMAGEPATH + "oil1.png"));
			count++;
			break;
		case 2:
			oilInPan.setTexture(Texture2D.make(IMAGEPATH + "oil2.png"));
			this.removeChild(bigOil, true);
			removeChild(pourOil, true);

			MKSprite bubble = (MKSprite)new MKSprite(Texture2D.make(IMAGEPATH + "bubble0.png")).autoRelease();
			bubble.setPosition(240, 380);
			addChild(bubble);
			Animation animation = new Animation(4, .3f, Texture2D
					.make(IMAGEPATH + "bubble0.png"), Texture2D.make(
					IMAGEPATH + "bubble1.png"), Texture2D.make(
					IMAGEPATH + "bubble2.png"), Texture2D.make(
					IMAGEPATH + "bubble3.png"));
			Animate action = Animate.make(animation);
			bubble.runActionForever(action);
			
			smallBox.setEnabled(true);
			count = 0;
		}
	}

	
	@Override
	public void jOnEnter(){
		super.jOnEnter();
		mOperateParent.changeBackground(mTextureManagerUtil.createTexture(
				"images/indgredients/ui/background/popcorn/ui02_bg480_1.png",null));
	}

	@Override
	public void End() {
	}
}
