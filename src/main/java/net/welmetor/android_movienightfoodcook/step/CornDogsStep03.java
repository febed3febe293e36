/*
 * Lets the player pick one of 20 sticks from a horizontal list and shows the chosen stick large
 * with a sparkle. The choice is stored in the shared Food instance, and CornDogsStep04 reads it
 * back to build its stick image paths. Only the first pick moves on to CornDogsStep04; later picks
 * just change the stored stick and the display.
 */
package net.welmetor.android_movienightfoodcook.step;

import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.layers.StepLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.widget.MKListView;
import com.make.framework.widget.MKScrollView;
import com.make.framework.widget.MKTypeBtnAdapter;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

import net.welmetor.android_movienightfoodcook.HomeActivity;
import net.welmetor.android_movienightfoodcook.foods.Food;

public class CornDogsStep03 extends StepLayer {
	private Sound sound;
	private final String img_path="images/indgredients/corn dogs/3/";
	/**
	 * Stays true until the first stick is chosen, so the next step is started only once.
	 */
	private boolean isFirst=true;
	private MKSprite star;
	private MKSprite stick;
	private Animate starAction;
	public CornDogsStep03(BaseOperateLayer mOperateParent) {
		super(mOperateParent);
		sound=mAudio.newSound("sound/sparkle.mp3");
		Animation anim = new Animation(0, 0);//帧集合
		for (int i = 0; i < 5; i++) {
			anim.addFrame(0.2f, Texture2D.make(img_path+"stars"+i+".png"));
		}
		// Five frames of 0.2 each, so one pass of the stars lasts 1 second.
		starAction=Animate.make(anim);//动画（播放序列的时间总和与anim相等）
		MKSprite counter=(MKSprite) new MKSprite(Texture2D.make(img_path+"counter.png")).autoRelease();
		counter.setPosition(240, 52);
		addChild(counter);
		stick=new MKSprite(Texture2D.make("images/indgredients/ui/transparent.png"));
		stick.setPosition(240, 220);
		addChild(stick);
		// star and stick are transparent placeholders at the same spot; tapping swaps in the
		// chosen stick and plays the stars on star.
		star=new MKSprite(Texture2D.make("images/indgredients/ui/transparent.png"));
		star.setPosition(240, 220);
		addChild(star);
		MKSprite containers=(MKSprite) new MKSprite(Texture2D.make(img_path+"containers.png")).autoRelease();
		containers.setPosition(240, 92);
		addChild(containers);
		ArrayList<Texture2D> tex=new ArrayList<Texture2D>();
		// The list textures run from stick0_1 to stick19_1, and the clicked position is used as
		// the stick number both for the big image and for Food.
		for (int i = 0; i < 20; i++) {
			tex.add(Texture2D.make(img_path+"stick"+i+"_1.png"));
		}
		MKTypeBtnAdapter adapter=new MKTypeBtnAdapter(tex);
		MKListView mListView=new MKListView();
        mListView.setHorizontal(true);
        mListView.setSize(280,200);
        mListView.setSpace(15);
        mListView.setAnchor(0.5f,0);
        mListView.setVertical(false);
        mListView.setPosition(240, 410);
        mListView.setRelativeAnchorPoint(true);
        addChild(mListView);
        mListView.setOnVewItemClick(new MKScrollView.MKOnViewItemClick() {
			
			@Override
			public void onItemClick(int position, Button convertView) {
				HomeActivity.playSound(sound, 1.0f);
				Food.getInstance().setStick(position);//保存选择配料
				System.out.println("postion=="+position);
				// Stopping the running stars first makes the sparkle restart on every pick, after
				// which it plays twice.
				star.stopAllActions();
				stick.setTexture(Texture2D.make(img_path+"stick_big/stick"+position+"_big.png"));
				star.runActionRepeat(starAction, 2);
				if (isFirst) {
					isFirst=false;
					OperateEnd(new CornDogsStep04(mOperateParent));
				}
			}
		});
        mListView.setAdapter(adapter);
	}
	@Override
	public void jOnEnter() {
		mOperateParent.changeBackground(mTextureManagerUtil.createTexture("images/indgredients/ui/background/corn dogs/ui02_bg3.jpg", null));
	}
	@Override
	public void jOnExit() {
		sound.dispose();
		starAction.autoRelease();
	}
	@Override
	public void End() {
		
	}
}
