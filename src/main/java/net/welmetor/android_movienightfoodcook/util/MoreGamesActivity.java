package net.welmetor.android_movienightfoodcook.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.make.framework.app.base.BaseApplication;
import com.make.framework.widget.MyProgressDialog;

import net.welmetor.android_movienightfoodcook.R;

public class MoreGamesActivity extends Activity {
	static private final String TAG = "MoreGamesActivity";
	// 存放网页的控件
	private WebView mWebView;
	// 缓存类
	protected static StringBuilder Cache_StringBuilder = new StringBuilder();

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_game);
		mWebView = findViewById(R.id.more_game_view);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		title_progress = findViewById(R.id.title_progress);
		titleImage = findViewById(R.id.MoreGame_imageView_logo);
		titlebg = findViewById(R.id.MoreGame_imageView_top_bg);
		// The title views must be looked up first, because setTitleImage writes into them.
		setTitleImage();

		final WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginsEnabled(true);
		// Build.VERSION.SDK is a string, so it is parsed before comparing. The plugin state is
		// only set on FROYO (API 8) and later.
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.FROYO) {
			webSettings.setPluginState(WebSettings.PluginState.ON);
		}
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// 设置缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webSettings.setLoadWithOverviewMode(true);
		// 扩大比例的缩放
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);

		mWebView.loadUrl(moreGames());

		mWebView.setWebViewClient(new MoreGamesWebViewClient());

	}

	/**
	 * The builder is static, so every instance shares it. Each use starts by emptying it.
	 */
	protected static void cleanStringCache() {
		Cache_StringBuilder.delete(0, Cache_StringBuilder.length());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the progress dialog when the activity leaves the foreground, so it is not left
		// showing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			dismissDialog(MoreGamesActivity.PROGRESS_ID);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both Back cases consume the event. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !mWebView.canGoBack()) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Dialog mProgressDialog;
	/**
	 * Id passed to showDialog and dismissDialog and matched in onCreateDialog.
	 */
	private static final int PROGRESS_ID = 1;
	
	private class MoreGamesWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (BaseApplication.DEBUG_INFO) {
				Log.i(TAG, "url: " + url);
			}
			// For a non-null URL the client handles loading itself and returns true. A null URL
			// returns false and is left to the WebView.
			if (url != null) {
				if (url.startsWith("market://")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					// Without a store app on the device the link does nothing.
					try {
						view.getContext().startActivity(intent);
					} catch (ActivityNotFoundException e) {
					}
				} else {
					view.loadUrl(url);
				}
				return true;
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The dialog and the title spinner are both hidden once a page is done.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				dismissDialog(PROGRESS_ID);
			}

			title_progress.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// No dialog is opened for an activity that is already closing.
			if (!isFinishing()) {
				showDialog(PROGRESS_ID);
				title_progress.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this the first time an id is used. The dialog it returns is kept in
		// mProgressDialog so onPause and onPageFinished can check whether it is showing.
		switch (id) {
		case PROGRESS_ID:
			mProgressDialog = MyProgressDialog.showProgressDialog(this,
					getString(R.string.progress_dialog_waiting));

			return mProgressDialog;
		default:
			return super.onCreateDialog(id);
		}
	}


	private ImageView titleImage;

	private ImageView titlebg;

	private ProgressBar title_progress;

	/**
	 * 设置title
	 * 
	 */
	private void setTitleImage() {
		// Picks the logo and top bar images for VERSION values 2 to 9. Any other value keeps the
		// images set in the layout.
		switch (BaseApplication.VERSION) {
		case 2:
			titleImage.setImageResource(R.drawable.tty_logo);
			titlebg.setImageResource(R.drawable.tty_top_bar_bg);
			break;
		case 3:
			titleImage.setImageResource(R.drawable.makerlogo);
			titlebg.setImageResource(R.drawable.maker_top_bg);
			break;
		case 4:
			titleImage.setImageResource(R.drawable.shake_logo);
			titlebg.setImageResource(R.drawable.shake_top_bg);
			break;
		case 5:
			titleImage.setImageResource(R.drawable.jjl_logo);
			titlebg.setImageResource(R.drawable.jjl_top_bg);
			break;
		case 6:
			titleImage.setImageResource(R.drawable.fm_logo);
			titlebg.setImageResource(R.drawable.fm_log_bg);
			break;
		case 7:
			titleImage.setImageResource(R.drawable.bh_logo);
			titlebg.setImageResource(R.drawable.bh_top_bg);
			break;
		case 8:
			titleImage.setImageResource(R.drawable.mc_logo);
			titlebg.setImageResource(R.drawable.mc_logo_bg);
			break;
		case 9:
			titleImage.setImageResource(R.drawable.cook_logo);
			titlebg.setImageResource(R.drawable.cook_logo_bg);
			break;
		}

	}
	/**
	 * 返回该APP的更多游戏的链接
	 */
	private String moreGames() {
		PackageManager pm = getApplicationContext().getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Without package info there is no address, and null is returned.
		if (info == null) {
			return null;
		} else {
			cleanStringCache();
			Cache_StringBuilder.append(info.packageName);
			// The package name is split at its first and last dots. For example,
			// "net.welmetor.android_movienightfoodcook" gives t1
			// "welmetor" and t2 "android_movienightfoodcook". With only one dot, t1 is
			// empty.
			int firstPoint = Cache_StringBuilder.indexOf(".");
			int secondPoint = Cache_StringBuilder.lastIndexOf(".");
			String t1 = Cache_StringBuilder.substring(firstPoint + 1,
					secondPoint);
			String t2 = Cache_StringBuilder.substring(secondPoint + 1);

			// Spaces in the model name become underscores, so "Nexus 5" is sent as "Nexus_5".
			String mModel = Build.MODEL.replace(" ", "_");
			String androidID = Settings.System.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			cleanStringCache();
			// The host name is built from t1. The path holds t2, the UI language and the device
			// id. The query carries model, OS release, app version name, package name and
			// platform.
			Cache_StringBuilder.append("http://services.");
			Cache_StringBuilder.append(t1).append(".net/more/")
					.append(t2).append("/")
					.append(getResources().getConfiguration().locale.getLanguage())
					.append("/")
					.append(androidID)
					.append("/?model=").append(mModel)
					.append("&sysVer=")
					.append(Build.VERSION.RELEASE)
					.append("&bundleVer=")
					.append(info.versionName)
					.append("&bundleID=")
					.append(info.packageName)
					.append("&platform=")
					.append(BaseApplication.PLATFORM);

			if (BaseApplication.DEBUG_INFO)
				Log.i(TAG, "index url: " + Cache_StringBuilder.toString());
			// toString returns a new String, so later clearing of the shared builder does not
			// change the returned address.
			return Cache_StringBuilder.toString();

		}
	}

}
