/*
 * Builds a modal settings panel: a translucent black layer with a banner holding a close button
 * and on/off toggles for music and sound. Each toggle flips the static `HomeActivity.musicVoice`
 * or `HomeActivity.soundVoice` flag, writes the new value to the "voice" shared preferences and
 * swaps the button image. The music toggle also applies the flag as the background music volume.
 * The static `isShow` flag is set when the panel is built and cleared on close, and `onBack` uses
 * it to decide whether the back press closes the panel. All four touch callbacks return true, so
 * the layer claims every touch it receives.
 */
package net.welmetor.android_movienightfoodcook.layer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.layers.BaseLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;

import java.util.ArrayList;

import net.welmetor.android_movienightfoodcook.HomeActivity;

/**
 * The panel is fully built in the constructor, so adding an instance to a parent is enough to show
 * it.
 */
public class SettingLayer extends BaseLayer {
	
	private MKSprite bannerSprite;
	private Button closeBtn;
	private String path = "images/homeUI/";
	private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();
	private Button musicBtn,soundBtn;
	/**
	 * Static, so it describes whichever panel was built or closed last, not this instance alone.
	 */
	public static boolean isShow = false;
	public SettingLayer(){
		// Black fill with alpha 0x7d, so the screen behind stays visible but dimmed.
		super(new WYColor4B(0x00,0x00,0x00,0x7d));
		initLayer();
	}
	private void initLayer(){
		setTouchEnabled(true);
		
		// Every texture for this panel is created with the same cacheList.
		bannerSprite = new MKSprite(mTextureManagerUtil.createTexture(path+"ui02_setting_bg.png", cacheList));
		bannerSprite.setPosition(BaseApplication.BASE_WIDTH/2.0F, BaseApplication.BASE_HEIGHT/2.0F);
		this.addChild(bannerSprite,1);
		
		closeBtn = Button.make(Sprite.make(mTextureManagerUtil.createTexture(path+"ui02_btn_close.png", cacheList)),
				null, null, null, this, "closeClick");
		// The button is a child of the banner, so (335, 210) is measured in the banner's space,
		// not the screen's.
		closeBtn.setPosition(335, 210);
		bannerSprite.addChild(closeBtn,2);
		
		// The starting image mirrors the current flag: 1 shows the "on" image and 0 shows the
		// "off" image.
		String musicPath = "";
		if (HomeActivity.musicVoice == 1){
			musicPath = path+"ui02_setting_on.png";
		}else if(HomeActivity.musicVoice == 0){
			musicPath = path+"ui02_setting_off.png";
		}
		musicBtn  = Button.make(Sprite.make(mTextureManagerUtil.createTexture(musicPath, cacheList)),
				null, null, null, this, "musicClick");
		musicBtn.setPosition(240, 65);
		bannerSprite.addChild(musicBtn,2);
		
		String soundPath = "";
		if (HomeActivity.soundVoice == 1){
			soundPath = path+"ui02_setting_on.png";
		}else if(HomeActivity.soundVoice == 0){
			soundPath = path+"ui02_setting_off.png";
		}
		soundBtn  = Button.make(Sprite.make(mTextureManagerUtil.createTexture(soundPath, cacheList)),
				null, null, null, this, "soundClick");
		soundBtn.setPosition(240,150);
		bannerSprite.addChild(soundBtn,2);
		
		isShow = true;
	}
	/**
	 * Calls `getParent()` directly, so it assumes the panel is still attached when the close
	 * button fires.
	 */
	public void closeClick(){
		getParent().removeChild(this, true);
		isShow = false;
	}
	public void musicClick(){
		SharedPreferences share = context.getSharedPreferences("voice", Context.MODE_PRIVATE);
		// Toggles the flag. For example, with musicVoice 1 the button gets the "off" image, 0 is
		// committed under "musicVoice", and the flag becomes 0. The image, stored value and flag
		// are always changed together.
		if (HomeActivity.musicVoice == 1){
			musicBtn.setTexture(mTextureManagerUtil.createTexture(path+"ui02_setting_off.png", cacheList), null, null, null);
			share.edit().putFloat("musicVoice", 0).commit();
			HomeActivity.musicVoice = 0;
		}else if(HomeActivity.musicVoice == 0){
			musicBtn.setTexture(mTextureManagerUtil.createTexture(path+"ui02_setting_on.png", cacheList), null, null, null);
			share.edit().putFloat("musicVoice", 1).commit();
			HomeActivity.musicVoice = 1;
		}
		// The flag itself is the volume, so 1 plays the music at full volume and 0 silences it.
		HomeActivity.bgMusic.setVolume(HomeActivity.musicVoice);
	}
	@Override
	public boolean onBack(){
		// Reads `isShow` before `closeClick` clears it, so the return value reports whether this
		// back press closed the panel.
		boolean b = isShow;
		if (isShow) {
			closeClick();
		}
		return b;
	}
	
	/**
	 * Same toggle as `musicClick`, but no volume is set here; callers such as
	 * `HomeActivity.playSound` receive `soundVoice` at each play.
	 */
	public void soundClick(){
		SharedPreferences share = context.getSharedPreferences("voice", Context.MODE_PRIVATE);
		if (HomeActivity.soundVoice == 1){
			soundBtn.setTexture(mTextureManagerUtil.createTexture(path+"ui02_setting_off.png", cacheList), null, null, null);
			share.edit().putFloat("soundVoice", 0).commit();
			HomeActivity.soundVoice = 0;
		}else if(HomeActivity.soundVoice == 0){
			soundBtn.setTexture(mTextureManagerUtil.createTexture(path+"ui02_setting_on.png", cacheList), null, null, null);
			share.edit().putFloat("soundVoice", 1).commit();
			HomeActivity.soundVoice = 1;
		}
	}
	/**
	 * Returning true from this and the other touch callbacks claims the touch for this layer.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		return true;
	}

}
