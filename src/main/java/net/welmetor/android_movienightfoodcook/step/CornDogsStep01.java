/*
 * Lets the player drag seven corn-dog ingredient icons onto their matching outlines, then moves on
 * to the mixing step. Each draggable icon is tagged with its index and limited to the bounding box
 * of the hint sprite with the same index, so path, path_h and sprites_h must stay in the same
 * order. Touching an icon reveals its hint, bouncing back hides it again, and releasing it turns
 * the hint into the placed icon while count tracks placements.
 */
package net.welmetor.android_movienightfoodcook.step;

import android.view.MotionEvent;

import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.layers.StepLayer;
import com.make.framework.sprtite.extend.MKRectLimitSprite;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.opengl.Texture2D;

import net.welmetor.android_movienightfoodcook.HomeActivity;

public class CornDogsStep01 extends StepLayer {
	private Sound select;
	private final String img_path = "images/indgredients/corn dogs/1/";
	/**
	 * Hint sprites stay hidden until their icon is touched; after a placement each one shows its
	 * icon's plain image.
	 */
	private MKSprite[] sprites_h = new MKSprite[7];

	private String[] path_h = { 
			img_path + "icon_hotdog0_1.png",
			img_path + "icon_flour0_1.png", 
			img_path + "icon_cornmeall0_1.png",
			img_path + "milk0_1.png",
			img_path + "icon_egg0_1.png",
			img_path + "icon_salt0_1.png", 
			img_path + "icon_oil0_1.png" };
	private String[] path = { 
			img_path + "icon_hotdog0_0.png",
			img_path + "icon_flour0_0.png", 
			img_path + "icon_cornmeal0_0.png",
			img_path + "milk0_0.png",
			img_path + "icon_egg0_0.png",
			img_path + "icon_salt0_0.png", 
			img_path + "icon_oil0_0.png" };
	private int count;
	/**
	 * Runs when a dragged icon bounces back, and finds its hint through the sprite's tag, which
	 * equals its index in sprites_h.
	 */
	private MKRectLimitSprite.BounceSpriteListener bounce = new MKRectLimitSprite.BounceSpriteListener() {

		@Override
		public void bounceBack(MKRectLimitSprite sprite, int tag, MotionEvent event) {
			sprites_h[sprite.getTag()].setVisible(false);
		}
	};

	public CornDogsStep01(BaseOperateLayer mOperateParent) {
		super(mOperateParent);
		select = mAudio.newSound("sound/select.mp3");
		for (int i = 0; i < sprites_h.length; i++) {
			sprites_h[i] = (MKSprite) new MKSprite(Texture2D.make(path_h[i]))
					.autoRelease();
			// Hints sit in two rows: indices 0 to 2 at x 120, 240 and 360 (y 232), and indices 3
			// to 6 at x 80, 180, 280 and 380 (y 120).
			if(i<3){
				sprites_h[i].setPosition(120+i * 120, 232);
			}else{
				sprites_h[i].setPosition(80+(i-3) * 100, 120);
			}
			
			sprites_h[i].setVisible(false);
			addChild(sprites_h[i]);
		}

		for (int i = 0; i < path.length; i++) {
			// The hints must already be positioned, because each icon's drag limit is taken here
			// from its hint's world bounding box.
			MKRectLimitSprite s = new MKRectLimitSprite(
					Texture2D.make(path[i]), sprites_h[i]
							.getBoundingBoxRelativeToWorld(), true);
			switch (i) {
			// Index 0 starts at (372, 484), indices 1 and 2 at x 252 and 132 (y 515), and indices
			// 3 to 6 at x 82, 182, 282 and 382 (y 402).
			case 0:
				s.setPosition(372, 484);
				break;
			case 1:
			case 2:
				s.setPosition(372-i*120, 515);
				break;
			default:
				s.setPosition(82+(i-3)*100, 402);
				break;
			}
			s.setTag(i);
			s.savePosition();
			s.setBringToFront(false);
			s.setOnMKSpriteTouchListener(this);
			s.setBounceSpriteListener(bounce);
			addChild(s);
		}

	}

	@Override
	public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event) {
		HomeActivity.playSound(select, 1.0f);
		sprites_h[tag].setVisible(true);
	}

	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
		sprites_h[tag].setTexture(Texture2D.make(path[tag]));
		removeChild(sprite, true);
		HomeActivity.playSound(select, 1.0f);
		count++;
		// The step ends once every icon has been placed.
		if (count == path.length) {
			OperateEnd(new CornDogsStep02(mOperateParent));
		}
	}

	@Override
	public void End() {
		
	}
	
	@Override
	public void jOnEnter() {
		super.jOnEnter();
		mOperateParent.changeBackground(mTextureManagerUtil.createTexture("images/indgredients/ui/background/corn dogs/ui02_bg1.jpg", null));
	}

	@Override
	public void jOnExit() {
		select.dispose();
	}
}
