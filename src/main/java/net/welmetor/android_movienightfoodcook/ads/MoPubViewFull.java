/*
 * Singleton that loads and shows full-screen interstitial ads on request. createMopubFull must run
 * first, because it stores the activity and picks the phone or tablet ad unit ids that showad
 * uses. Each accepted showad call discards the previous interstitial, builds a new one and loads
 * it, and onInterstitialLoaded then shows it. The shown and dismissed callbacks keep isShowingAd
 * set while the ad is on screen, so further requests are ignored.
 */
package net.welmetor.android_movienightfoodcook.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.make.framework.app.base.BaseApplication;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.wiyun.engine.nodes.Director;

public class MoPubViewFull implements MoPubInterstitial.InterstitialAdListener{

	
	private static MoPubViewFull mopubFull=new  MoPubViewFull();
	protected boolean isShowingAd = false;
	protected boolean isResumed = false;//防止快速点击进来后插屏广告无法启动
	protected MoPubInterstitial mInterstitial;
	private MoPubViewFull(){}
	protected Context context;
	protected String id;
	protected String crossId;
	
	
	
	public static MoPubViewFull getInstance(){
		return mopubFull;
	}
	public void createMopubFull(Activity ac,String phoneID,String tabletId,String crossPhone,String crossTablet){
		context=ac;
		if(isTablet(ac)){
			id=tabletId;
			crossId=crossTablet;
		}else{
			id=phoneID;
			crossId=crossPhone;
		}
	}
	
	 public void showad(final int type) {
	 	
	 	// Two guards apply: no new ad while one is showing, and isResumed, which a background
	 	// thread clears 300 ms later, drops any call made within that window.
	 	if (!isShowingAd && !isResumed){
	 		System.out.println("fullonLoad");
			isResumed = true;
			new Thread(){
				public void run(){
					try {
						sleep(300);
					} catch (InterruptedException e) {
					}
					isResumed = false;
				}
			}.start();
			
		 	((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only one interstitial is kept: the previous one is destroyed before a new
					// one replaces it.
					if (mInterstitial != null) {
						mInterstitial.destroy();
						mInterstitial = null;
					}
					// Type 0 uses the regular ad unit; any other value uses the cross-promotion
					// unit.
					if(type==0){
						mInterstitial = new MoPubInterstitial((Activity) context, id);
					}else{
						mInterstitial = new MoPubInterstitial((Activity) context, crossId);
					}
					mInterstitial.setInterstitialAdListener(MoPubViewFull.this);
					mInterstitial.load();
				 	
				}
			});
	   }
	    	
	 }
	    
	 
	 
	 public void destroy() {
	 	if (mInterstitial != null) {
			mInterstitial.destroy();
			mInterstitial = null;
		}
	 }
	 
	 public MoPubInterstitial getMopubInterstitial() {
			return mInterstitial;
	}
	 
	 @Override
		public void onInterstitialClicked(MoPubInterstitial interstitial) {
	 }

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		if (BaseApplication.DEBUG_INFO) Log.w("MoPubViewFull", "onInterstitialDismissed");
		// isShowingAd stays true for another 300 ms after dismissal, so a showad call made right
		// after the ad closes is ignored.
		new Handler().postDelayed(new Runnable() {
			  @Override
			  public void run() {
			    isShowingAd = false;
			  }
			}, 300);
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		if (BaseApplication.DEBUG_INFO) Log.e("MoPubViewFull", "onInterstitialFailed"+errorCode);
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		if (BaseApplication.DEBUG_INFO) Log.w("MoPubViewFull", "onInterstitialLoaded:"+interstitial);
		// Shows only the current interstitial, and only if it reports ready.
		if(mInterstitial!=null && mInterstitial.isReady()){
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mInterstitial.show();
				}
			});
	    }
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		if (BaseApplication.DEBUG_INFO) Log.w("MoPubViewFull", "onInterstitialShown");
		isShowingAd = true;
	}
	
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

}
