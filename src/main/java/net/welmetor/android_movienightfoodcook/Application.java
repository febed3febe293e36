/*
 * Holds app-wide constants and start-up settings: asset folder paths, sound file paths, and the
 * manifest meta-data keys HomeActivity uses to find ad unit ids. onCreate fills BaseApplication's
 * static fields and styles the shared dialog factory before any screen uses them. MyHomeScene
 * later reads VERSION and isSetContent when it builds the exit dialog. isTablet is the screen-size
 * test the banner manager uses to pick phone or tablet ad units.
 */
package net.welmetor.android_movienightfoodcook;

import android.app.Activity;
import android.content.res.Configuration;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.types.WYColor3B;

public class Application extends BaseApplication {
	
	
	/**
	 * Each name is a manifest meta-data key, not an ad unit id; HomeActivity passes it to
	 * Utils.getMetaData to fetch the id for the phone or tablet variant.
	 */
	public static final String MOPUB_PHONE_FULLSCREEN="MoPub_phone_fullscreen_32";
	public static final String MOPUB_TABLET_FULLSCREEN="MoPub_tablet_fullscreen_32";
 	public static final String MOPUB_PHONE_BANNER="MoPub_phone_banner_32";
	public static final String MOPUB_TABLET_BANNER="MoPub_tablet_banner_32";
	
	public static final String PHONE_CROSSPROMO_FULL="MoPub_phone_crosspromo_32";
	public static final String TABLET_CROSSPROMO_FULL="MoPub_tablet_crosspromo_32";
	
		/**
		 * HomeActivity.onPause sets isShowedAds back to false on every pause.
		 */
		public static boolean isShowedAds = false;
		public static boolean isShow = true;
	
	public static final String SOUNDPATH = "sound/";
	public static final String IMAGEPATH = "images/indgredients/"; 
	public static final String UIIMAGEPATH = "images/indgredients/ui/"; 
	public static final String BGPATH = "images/indgredients/ui/background/";
	public static final String LIGHTSPATH = "images/indgredients/ui/lights/";
	public static final String HOMEUI = "images/homeUI/"; 
	
	

	/**
	 * Every path is built on SOUNDPATH, so all sounds resolve under the sound folder, and changing
	 * SOUNDPATH moves them all.
	 */
	public interface Sounds{
		public static final String BG_MUSIC = SOUNDPATH + "bg_mlabs023.mp3";
		public static final String BACK = SOUNDPATH + "pre.mp3";
		public static final String NEXT = SOUNDPATH + "next.mp3";
		public static final String START = SOUNDPATH + "start.mp3";
		public static final String RESET = SOUNDPATH + "reset.mp3";
		public static final String SODA_BUBBLE = SOUNDPATH + "soda_bubble.mp3";
		public static final String TIME1 = SOUNDPATH + "time1.mp3";
		public static final String TIME2 = SOUNDPATH + "time2.mp3";
		public static final String ADD_SALT = SOUNDPATH + "add_salt.mp3";
		public static final String ADD_SODA = SOUNDPATH + "add_soda.mp3";
		public static final String ADD_POWDER = SOUNDPATH + "addpowder.mp3";
		public static final String ADD_MILK = SOUNDPATH + "addmilk.mp3";
		public static final String DRINK = SOUNDPATH + "drinking.mp3";
		public static final String SELECT = SOUNDPATH + "select.mp3";
		public static final String ANIM = SOUNDPATH + "wordsanimation.mp3";
		public static final String ROLL = SOUNDPATH + "roll_dough.mp3";
		public static final String CUT = SOUNDPATH + "add_cut.mp3";
		public static final String ROTATE = SOUNDPATH + "roast.mp3";
		public static final String EAT = SOUNDPATH + "eat.mp3";
		public static final String DELETE = SOUNDPATH + "delete.mp3";
		public static final String BLENDER = SOUNDPATH + "blender.mp3";
		public static final String MIX = SOUNDPATH + "mix.mp3";
		public static final String CRUSH = SOUNDPATH + "crushnuts.mp3";
		public static final String MIX_BATTER = SOUNDPATH + "mix_batter.mp3";

	}

	/**
	 * A public, non-final array, so any caller can replace or reorder its eight entries at
	 * runtime.
	 */
	public static String[] chooseType = {"candycorn", "chocolate", "jelly", "marsh", "nuts", "pumpkin", "skittles", "sprinkles"};

	
	@Override
	public void onCreate() {
		// VERSION is assigned before super.onCreate(), while the other framework fields are set
		// after it. MyHomeScene takes its height-dependent exit-message branch only when VERSION
		// equals 9.
		VERSION = 9;
		super.onCreate();
		PLATFORM = 32;
		appPackageName = getPackageName();
		IMAGE_PATH = IMAGEPATH;
		isSetContent = true;
		// dialog skin used by the framework's popups
		MKDialogFactory.getInstance().setBgPath(UIIMAGEPATH + "popup.png");
		MKDialogFactory.getInstance().setBtnPath(UIIMAGEPATH + "btn_yes.png");
		MKDialogFactory.getInstance().setBntCanclePath(UIIMAGEPATH + "btn_no.png");	
		MKDialogFactory.getInstance().setOkPath(UIIMAGEPATH + "btn_ok.png");
		// White dialog text wraps at a width of 340, which matches the 340 by 150 label size set
		// below.
		MKDialogFactory.getInstance().setDialog_text_color(new WYColor3B(255, 255, 255));
		MKDialogFactory.getInstance().setDialog_text_width(340);
		MKDialogFactory.getInstance().setDialog_text_style("fonts/10915.ttf");
		MKDialogFactory.getInstance().setDialog_text_size(30);
		MKDialogFactory.getInstance().setLabelContenSize(340, 150);
		
		// BG names the background music and bgPath the start screen image; both reach the
		// framework through its static fields.
		BG = Sounds.BG_MUSIC;
 		bgPath = HOMEUI + "ui02_start_bg480.png";
 		isLoadingPage = true;
	}
	
	/**
	 * Masks the size bits of screenLayout and compares them to LARGE, so large and extra-large
	 * screens count as tablets while small and normal ones do not.
	 */
	public static boolean isTablet(Activity context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
