// Stand-in for the MoPub ad network: banner view that loads a blank banner (no network).
package com.mopub.mobileads;

import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MoPubView extends View {

	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);
		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
		void onBannerClicked(MoPubView banner);
		void onBannerExpanded(MoPubView banner);
		void onBannerCollapsed(MoPubView banner);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private BannerAdListener listener;
	private boolean destroyed;

	public MoPubView(Context context) {
		super(context);
	}

	/**
	 * Ignored in this stub; in MoPub it picks the ad unit to request.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void setLocalExtras(Map<String, Object> localExtras) {
	}

	/**
	 * Always succeeds here, fetching nothing.
	 */
	public void loadAd() {
		handler.post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) {
					listener.onBannerLoaded(MoPubView.this);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
