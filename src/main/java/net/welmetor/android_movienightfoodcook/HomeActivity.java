/*
 * Starts the home screen and ties ad and session handling to the activity lifecycle. onCreate sets
 * up the bottom banner, hiding it at once, and stores the interstitial ad unit ids. onResume
 * starts the session on the first resume and requests an interstitial on each later one. onDestroy
 * releases both ad singletons. The framework calls the remaining overrides to get the home scene,
 * platform code, debug flag and purchase keys.
 */
package net.welmetor.android_movienightfoodcook;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;

import com.common.android.utils.Utils;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.sprtite.extend.DynamicSpriteFactory;

import net.welmetor.android_movienightfoodcook.ads.MoPubViewFull;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewManager;
import net.welmetor.android_movienightfoodcook.layer.HomeLayer;

public class HomeActivity  extends BaseActivity
{	
	
	
	private boolean isFirstShow=true;
	@Override
	protected void onCreate(Bundle savedInstanceState){ 
		super.onCreate(savedInstanceState);
		
		// The lock-screen receiver is registered only below API 17. onResume skips all of its work
		// while isInitLock and isLock are both true.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
			initLockScreenReceiver();
		}
		
		MoPubViewManager.getInstance().createad(this, Utils.getMetaData(this,Application.MOPUB_PHONE_BANNER),
				Utils.getMetaData(this,Application.MOPUB_TABLET_BANNER));
		
		MoPubViewFull.getInstance().createMopubFull(this,Utils.getMetaData(this, Application.MOPUB_PHONE_FULLSCREEN), Utils.getMetaData(this, Application.MOPUB_TABLET_FULLSCREEN),
				Utils.getMetaData(this, Application.PHONE_CROSSPROMO_FULL),Utils.getMetaData(this, Application.TABLET_CROSSPROMO_FULL));
		
		// The banner exists from here on, so showAd can reveal it later, but it stays hidden on
		// the home screen.
		MoPubViewManager.getInstance().hideAd();
		initNewsBlast();
		
		setPlatformCode(Application.PLATFORM);
		BaseApplication.THUMBNAIL_IMAGE_HEIGHT = 276;
		BaseApplication.THUMBNAIL_IMAGE_WIDTH = 182;
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		Application.isShowedAds = false;
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		MoPubViewFull.getInstance().destroy();
		MoPubViewManager.getInstance().destroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isInitLock && isLock){
			
		}else{
			DynamicSpriteFactory.getInstance().resume();
			if(isFirstShow){
				isFirstShow=false;
				// Calls the base class's onStartSession directly because this class overrides it
				// with an empty body, so only this first resume starts a session.
				super.onStartSession();
				againDoNewBalst();	
			}else{
				// Type 0 selects the regular interstitial ad unit rather than the cross-promotion
				// one.
				MoPubViewFull.getInstance().showad(0);	
			}
		}
	}

	@Override
	public void doRestore() {
		InAppBilling.getInstance().restore(Application.DEBUG_INFO);
	}
	@Override
	public void initNecessaryInfo(){
		setPublicKey(getString(R.string.security_pub_key));

		stringArrayClass = R.array.class;
		showPackageNames =this.getResources().getStringArray(R.array.showPacakgeNames);
	}
	
	@Override
	protected void onStartSession() {
	}
	@Override
	public void createHomeScene() {
		homeScene = new MyHomeScene(new HomeLayer());
	}
	
	@Override
	protected void init_RateUs() {
	}
	@Override
	public int getPlatformCode() {
		return Application.PLATFORM;
	}
	@Override
	public boolean getDebugMode() {
		return Application.DEBUG_INFO;
	}
	@Override
	public boolean enableEvent() {
		return true;
	}
	
}
