// Stand-in for the MoPub ad network: interstitial that loads a blank ad, closed at once when shown (no network).
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);
		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
		void onInterstitialShown(MoPubInterstitial interstitial);
		void onInterstitialClicked(MoPubInterstitial interstitial);
		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener listener;
	private boolean ready;
	private boolean destroyed;

	/**
	 * Both arguments are ignored here, unlike MoPub, which requests ads with them.
	 */
	public MoPubInterstitial(Activity activity, String adUnitId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Fetches nothing and always reports a load, unlike MoPub, where loads can fail.
	 */
	public void load() {
		handler.post(new Runnable() {
			public void run() {
				if (destroyed) return;
				ready = true;
				if (listener != null) listener.onInterstitialLoaded(MoPubInterstitial.this);
			}
		});
	}

	public boolean isReady() {
		return ready && !destroyed;
	}

	public void show() {
		if (!isReady()) return;
		ready = false;
		handler.post(new Runnable() {
			public void run() {
				if (destroyed || listener == null) return;
				listener.onInterstitialShown(MoPubInterstitial.this);
				listener.onInterstitialDismissed(MoPubInterstitial.this);
			}
		});
	}

	public void destroy() {
		destroyed = true;
		ready = false;
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
