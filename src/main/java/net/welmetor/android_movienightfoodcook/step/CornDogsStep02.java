/*
 * Runs the batter step: five ingredient icons are dragged into the bowl, then a mixer appears and
 * the stirring inherited from StirStep takes over. Each icon is added with its array index as the
 * third argument, matching the tag cases in onClickUpSprite; the mixer uses 5. A drop moves an
 * icon into mixLayer with an in-bowl texture and adds one to count, the egg needing two releases,
 * and once count is 5 the mixer is shown. initNecessaryInfo supplies StirStep's textures, sound,
 * scoop image and limits, and doNext moves on to CornDogsStep03.
 */
package net.welmetor.android_movienightfoodcook.step;

import android.view.MotionEvent;

import com.make.framework.audio.Music;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.sprtite.extend.MKRectLimitSprite;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import net.welmetor.android_movienightfoodcook.HomeActivity;
import net.welmetor.android_movienightfoodcook.util.StirStep;

public class CornDogsStep02 extends StirStep {
	private Sound add;
	private Sound add_egg;
	private Music fall;
	private final String img_path = "images/indgredients/corn dogs/2/";
	private final String icon_path = "images/indgredients/corn dogs/1/";

	private String[] path = { 
			icon_path + "icon_flour0_0.png",
			icon_path + "icon_cornmeal0_0.png", 
			icon_path + "milk0_0.png",
			icon_path + "icon_salt0_0.png",
			icon_path + "icon_egg0_0.png", };
	private MKRectLimitSprite mixer0;
	private boolean eggDrag;
	/**
	 * Number of ingredients already in the bowl; reaching 5 reveals the mixer.
	 */
	private int count;
	public CornDogsStep02(BaseOperateLayer mOperateParent) {
		super(mOperateParent);
		add = mAudio.newSound("sound/addFlour.mp3");
		add_egg = mAudio.newSound("sound/addegg.mp3");
		fall = mAudio.newMusic("sound/addmilk.mp3");
		MKSprite bowl = (MKSprite) new MKSprite(Texture2D.make(img_path
				+ "bowl0_0.png")).autoRelease();
		bowl.setPosition(240, 305);
		// Added at z -2 so it sits behind the icons, whose drag limit is its world bounding box.
		addChild(bowl,-2);
		for (int i = 0; i < path.length; i++) {
			MKRectLimitSprite s = new MKRectLimitSprite(
					Texture2D.make(path[i]), bowl
							.getBoundingBoxRelativeToWorld(), true);
          // Icons line up at y 611 from x 112 to 392, in steps of 70.
          s.setPosition(112+i*70, 611);
          s.savePosition();
          s.setBringToFront(false);
          s.setOnMKSpriteTouchListener(this);
			addChild(s, i,i);
		}
		
		mixer0=new MKRectLimitSprite(
				Texture2D.make(img_path+"mixer0_0.png"),bowl.getBoundingBoxRelativeToWorld(),true);
		mixer0.setPosition(250, 605);
		mixer0.savePosition();
		// Stays hidden until all five ingredients are in; dropping it runs the tag 5 case.
		mixer0.setVisible(false);
		mixer0.setBringToFront(false);
		mixer0.setOnMKSpriteTouchListener(this);
		addChild(mixer0,5,5);
		
	}
	@Override
	public void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event) {
		switch (tag) {
		// Tags 0 to 3 each take the icon off this layer, give it an in-bowl texture, and re-add it
		// to mixLayer at (208, 186.5) with its tag as z order.
		case 0:
			HomeActivity.playSound(add, 1.0f);
			sprite.setEnabled(false);
			removeChild(sprite, false);
			sprite.setTexture(Texture2D.make(img_path+"flour_inbowl.png"));
			sprite.setPosition(208, 186.5f);
			mixLayer.addChild(sprite,tag);
			count++;
			break;
		case 1:
			sprite.setEnabled(false);
			removeChild(sprite, false);
			sprite.setTexture(Texture2D.make(img_path+"cornmeal_inbowl0.png"));
			sprite.setPosition(208, 186.5f);
			mixLayer.addChild(sprite,tag);
			HomeActivity.playSound(add, 1.0f);
			count++;
			break;
		case 2:
			sprite.setEnabled(false);
			removeChild(sprite, true);
			sprite.setTexture(Texture2D.make(img_path+"milk_inbowl3.png"));
			sprite.setPosition(208, 186.5f);
			mixLayer.addChild(sprite,tag);
			HomeActivity.playSound(add, 1.0f);
			count++;
			break;
		case 3:
			sprite.setEnabled(false);
			removeChild(sprite, true);
			sprite.setTexture(Texture2D.make(img_path+"sugar_fall.png"));
			sprite.setPosition(208, 186.5f);
			mixLayer.addChild(sprite,tag);
			HomeActivity.playSound(add, 1.0f);
			count++;
			break;
		case 4:
			// The first release parks the egg at (240, 440) and stops it being dragged. The second
			// release cracks it, adds the yolk sprite to mixLayer and counts it, and removeEgg
			// takes the shell off this layer half a second later.
			if(!eggDrag){
				eggDrag=true;
				sprite.setCanDrag(false);
				sprite.setPosition(240, 440);
				sprite.setTexture(Texture2D.make(img_path+"egg0_tap.png"));
			}else{
				HomeActivity.playSound(add_egg, 1.0f);
				sprite.setEnabled(false);
				sprite.setTexture(Texture2D.make(img_path+"egg1_tap.png"));
				scheduleOnce(new TargetSelector(this, "removeEgg", null), 0.5f);
				Sprite s=(Sprite) Sprite.make(Texture2D.make(img_path+"egg2_tap.png")).autoRelease();
				s.setPosition(208, 210);
				mixLayer.addChild(s,4);
				count++;
			}
			break;
		case 5:
			// Dropping the mixer removes it and hands over to StirStep's endDrag.
			removeChild(sprite, true);
			endDrag();
			break;
		}
		
		
		//判断是否可以进行搅拌操作
		if(count==5){
			mixer0.setVisible(true);
		}
	}
	
	public void removeEgg(){
		// Removes the egg shell, which was added to this layer with tag 4.
		removeChild(4, true);
	}
	
	

	@Override
	public void jOnEnter() {
		mOperateParent.changeBackground(mTextureManagerUtil.createTexture("images/indgredients/ui/background/corn dogs/ui02_bg2.jpg", null));
	}

	@Override
	public void End() {
		
	}
	
	@Override
	public void jOnExit() {
		add.dispose();
		add_egg.dispose();
		fall.dispose();
		super.jOnExit();
	}
	@Override
	public void initNecessaryInfo() {
		mixLayer.setContentSize(416, 393);//设置搅拌区域
		// Stir frames are mix0.png to mix2.png in this step's folder.
		stirTexPath=new String[3];
		for (int i = 0; i < 3; i++) {
			stirTexPath[i]=img_path+"mix"+i+".png";
		}
		mixPath="sound/mix_batter.mp3";
		scoopPath=img_path+"mixer0_1.png";
		mixPosition=new float[]{240,305};
		scoopLimit=WYRect.make(67, 74,336,335);
	}
	@Override
	public void doNext() {
		 OperateEnd(new CornDogsStep03(mOperateParent));
	}
}
