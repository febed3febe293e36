/*
 * Singleton that owns the bottom banner ad and keeps game sprites clear of it. createad must be
 * called once with the activity before showAd or hideAd, since both use the stored view and
 * activity and switch visibility on the UI thread. When a banner loads, onBannerLoaded sets
 * BaseApplication.AD_HEIGHT from screen density. It then has the position manager move the sprites
 * registered through addNeedChangePositionSprite.
 */
package net.welmetor.android_movienightfoodcook.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdSize;
import com.common.android.utils.Utils;
import com.make.framework.Ad.AdSpritePositionManager;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.InAppBilling;
import com.mopub.mobileads.AmazonAdBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.wiyun.engine.nodes.Node;

import java.util.HashMap;
import java.util.Map;

import net.welmetor.android_movienightfoodcook.Application;

public class MoPubViewManager implements MoPubView.BannerAdListener {

	private MoPubView moPubView;
	private AdSpritePositionManager positionManager=AdSpritePositionManager.getInstance();
	private static MoPubViewManager mopview=new MoPubViewManager( );
	private FrameLayout.LayoutParams layoutParams;
	private Activity act;
	
	private MoPubViewManager( ){
	}
	
	public static MoPubViewManager getInstance(){
		return mopview;
	}
	
	public void createad(Activity activity,String phoneAdid,String tabletAdid) {
		String adid=phoneAdid;
		// Application.isTablet chooses the ad unit id and the ad size extra, while Utils.isTablet
		// chooses the view height.
		if(Application.isTablet(activity)){
			adid=tabletAdid;
		}
		act = activity;
		moPubView = new MoPubView(activity);
		
		moPubView.setAdUnitId(adid);
		moPubView.setBannerAdListener(this);
		
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		Log.i("DisplayMetrics", "DisplayMetrics  dpi = "+dm.densityDpi);
		// Height is in dp: 50 on phones and 2 × 50 − 10 = 90 on tablets, then scaled by density,
		// so a phone at density 2.0 gets 100 pixels.
		float height = 50f;
		if(Utils.isTablet(activity)){
			height = 2*height-10f;
		}

		layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, (int)(height*dm.density),
				Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		// Size hint passed through local extras for the AmazonAdBanner adapter: 600x90 on tablets,
		// 300x50 on phones.
		Map<String, Object> localExtras = new HashMap<String, Object>();
		if(Application.isTablet(activity)){
			localExtras.put(AmazonAdBanner.STR_ADSIZE, AdSize.SIZE_600x90);
		}else{
			localExtras.put(AmazonAdBanner.STR_ADSIZE, AdSize.SIZE_300x50);
		}
		moPubView.setLocalExtras(localExtras);
		// Adds the banner over the activity's existing content, full width and pinned to the
		// bottom centre.
		activity.addContentView(moPubView, layoutParams);
	}
	
	public void showAd(){
		if (moPubView != null){
			// When InAppBilling.isShowADs() is false, the banner is hidden instead of loaded.
			if(InAppBilling.isShowADs()){
				act.runOnUiThread(new Runnable(){
					public void run(){
						moPubView.loadAd();
						moPubView.setVisibility(View.VISIBLE);
					}
				});
			}else{
				hideAd();
			}
		}
	}
	public void hideAd(){
		if (moPubView != null){
			act.runOnUiThread(new Runnable(){
				public void run() {
					moPubView.setVisibility(View.GONE);
				}
			});
			
		}
	}
	public void destroy(){
		if(moPubView!=null){
			moPubView.destroy();
		}
	}
	/**
	 * Registers a node for the position manager to move when a banner loads or when
	 * updateAdSpritePosition is called; removeNeedChangePositionSprite undoes this.
	 */
	public void addNeedChangePositionSprite(Node node){
		positionManager.addAdSprite(node);
	}
	
	public void removeNeedChangePositionSprite(Node node){
		positionManager.removAdSprite(node);
	}
	
	public void updateAdSpritePosition(){
		positionManager.updateAdSpritePosition();
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
		if (BaseApplication.DEBUG_INFO) Log.w("MoPubViewManager", "onBannerClicked:"+banner);
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		if (BaseApplication.DEBUG_INFO) Log.w("MoPubViewManager", "onBannerCollapsed:"+banner);
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
		if (BaseApplication.DEBUG_INFO) Log.w("MoPubViewManager", "onBannerExpanded:"+banner);
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		if (BaseApplication.DEBUG_INFO) Log.w("MoPubViewManager", "onBannerFailed:"+banner+"       arg1:"+errorCode);
	} 

	@Override
	public void onBannerLoaded(MoPubView banner) {
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
        // Lower densities get a larger value: below 160 dpi it is 90, below 220 it is 80, below
        // 250 it is 75, and otherwise 50. Tablets add 10, so a 240 dpi tablet ends at 85.
        if (dm.densityDpi < 160){
        	BaseApplication.AD_HEIGHT = 90;
        }else if (dm.densityDpi < 220){
        	BaseApplication.AD_HEIGHT = 80;
        }else if (dm.densityDpi < 250){
        	BaseApplication.AD_HEIGHT = 75;
        }else{
        	BaseApplication.AD_HEIGHT = 50;
        }
		
		if(Application.isTablet(act)){
			BaseApplication.AD_HEIGHT += 10;
		}
		positionManager.updateAdSpritePosition();
		
	}
	
}
