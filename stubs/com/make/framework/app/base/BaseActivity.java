// Stand-in for the maker's game framework: the game activity (engine view, Director, scenes, sound settings, billing, back key).
package com.make.framework.app.base;

import java.util.List;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.make.framework.app.iap.InAppBilling;
import com.make.framework.audio.Audio;
import com.make.framework.audio.Music;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseHomeLayer;
import com.make.framework.layers.BaseLayer;
import com.make.framework.layers.BaseShopLayer;
import com.make.framework.scene.GameScene;
import com.make.framework.scene.HomeScene;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.utils.TargetSelector;

public class BaseActivity extends Activity {
	/** Volumes 0..1 kept in the shared preferences "voice". */
	public static float musicVoice = 1f;
	public static float soundVoice = 1f;
	public static Music bgMusic;
	private static BaseActivity current;

	protected HomeScene homeScene;
	/** The app's R.array class: string arrays are read by name through it. */
	protected Class<?> stringArrayClass;
	protected String[] showPackageNames;
	protected boolean isInitLock;
	protected boolean isLock;
	private BroadcastReceiver lockReceiver;
	private int platformCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		Director director = Director.getInstance();
		director.end();
		FrameLayout root = new FrameLayout(this);
		root.addView(director.getGLView(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);
		SharedPreferences voice = getSharedPreferences("voice", Context.MODE_PRIVATE);
		musicVoice = voice.getFloat("musicVoice", 1f);
		soundVoice = voice.getFloat("soundVoice", 1f);
		initNecessaryInfo();
		InAppBilling billing = InAppBilling.getInstance();
		billing.setStringArrayClass(stringArrayClass);
		if (showPackageNames != null) billing.setPackageNames(showPackageNames);
		billing.setListener(new InAppBilling.Listener() {
			public void onPurchaseFinished(int index, boolean ok) {
				BaseLayer top = topLayer(Director.getInstance().getRunningScene());
				if (top instanceof BaseShopLayer) ((BaseShopLayer) top).onPurchaseFinished(index, ok);
			}

			public void onRestoreFinished(boolean anyOwned) {
				if (homeScene != null && homeScene.getLayer() instanceof BaseHomeLayer) {
					((BaseHomeLayer) homeScene.getLayer()).onRestoreFinished(anyOwned);
				}
			}
		});
		init_RateUs();
		createHomeScene();
		if (homeScene != null) director.runWithScene(homeScene);
		bgMusic = BaseApplication.BG == null ? null : new Audio(this).newMusic(BaseApplication.BG);
		playMusic(bgMusic, true, musicVoice);
		doRestore();
	}

	/** Hook: the app's settings (public key, string array class, package names). */
	public void initNecessaryInfo() {
	}

	/** Hook: makes homeScene. */
	public void createHomeScene() {
	}

	/** Hook: rate-us counting; nothing by default. */
	protected void init_RateUs() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		Director.getInstance().resume();
		if (bgMusic != null) bgMusic.play();
		BaseLayer top = topLayer(Director.getInstance().getRunningScene());
		if (top != null) top.resume(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaseLayer top = topLayer(Director.getInstance().getRunningScene());
		if (top != null) top.pause();
		if (bgMusic != null) bgMusic.pause();
		Director.getInstance().pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lockReceiver != null) {
			unregisterReceiver(lockReceiver);
			lockReceiver = null;
		}
		if (current == this) {
			if (bgMusic != null) bgMusic.dispose();
			Director.getInstance().end();
			current = null;
		}
	}

	/** Back key: a shown dialog closes; otherwise the running scene's onBackButton(); else the activity's own. */
	@Override
	public void onBackPressed() {
		Scene scene = Director.getInstance().getRunningScene();
		if (scene != null) {
			List<Node> children = scene.getChildren();
			for (int i = children.size() - 1; i >= 0; i--) {
				if (children.get(i) instanceof Dialog) {
					((Dialog) children.get(i)).dismiss();
					return;
				}
			}
		}
		if (!Director.getInstance().dispatchBackKey()) super.onBackPressed();
	}

	// ---- scenes ----

	/** The layer on top of a framework scene (the last visible BaseLayer child). */
	public static BaseLayer topLayer(Scene scene) {
		if (scene instanceof GameScene) return ((GameScene) scene).getTopLayer();
		if (scene == null) return null;
		List<Node> children = scene.getChildren();
		for (int i = children.size() - 1; i >= 0; i--) {
			Node n = children.get(i);
			if (n instanceof BaseLayer && n.isVisible()) return (BaseLayer) n;
		}
		return null;
	}

	/** Puts a scene on top of the running one. */
	public static void changeScene(Scene scene) {
		Director.getInstance().pushScene(scene);
		BaseLayer top = topLayer(scene);
		if (top != null) top.resume(false);
	}

	/** Goes back to the scene below; its top layer gets onReAdd(). */
	public static void popScene() {
		if (popOne()) reAddTop();
	}

	/** Goes back to the home scene (start over). */
	public static void popToHomeScene() {
		boolean popped = false;
		while (current != null && Director.getInstance().getRunningScene() != current.homeScene && popOne()) popped = true;
		if (popped) reAddTop();
	}

	private static boolean popOne() {
		Director d = Director.getInstance();
		Scene old = d.getRunningScene();
		d.popScene();
		if (d.getRunningScene() == old) return false;
		for (Node n : old.getChildren()) {
			if (n instanceof BaseLayer) ((BaseLayer) n).destroyLayer();
		}
		return true;
	}

	private static void reAddTop() {
		BaseLayer top = topLayer(Director.getInstance().getRunningScene());
		if (top != null) top.onReAdd();
	}

	// ---- sound ----

	/** Plays a sound at volume, while the sound setting is on. */
	public static void playSound(Sound sound, float volume) {
		if (sound != null && soundVoice > 0) sound.play(volume);
	}

	public static void playMusic(Music music, boolean loop, float volume) {
		if (music == null) return;
		music.setLooping(loop);
		music.setVolume(volume);
		music.play();
	}

	// ---- resources and billing ----

	/** A string array of the app's resources, by its name in stringArrayClass. */
	public String[] getStringArray(String name) {
		try {
			return getResources().getStringArray(stringArrayClass.getField(name).getInt(null));
		} catch (Exception e) {
			Log.e("BaseActivity", "no string array " + name, e);
			return null;
		}
	}

	public void setPublicKey(String key) {
		InAppBilling.getInstance().setPublicKey(key);
	}

	public void setPlatformCode(int code) {
		platformCode = code;
	}

	public int getPlatformCode() {
		return platformCode;
	}

	public boolean getDebugMode() {
		return BaseApplication.DEBUG_INFO;
	}

	/** Asks the store what is owned (called once the home scene runs). */
	public void doRestore() {
		InAppBilling.getInstance().restore(getDebugMode());
	}

	// ---- rate us ----

	/** A dialog asking to rate the game; yes opens the game's store page. */
	public void showRateUsDialog() {
		MKDialogFactory f = MKDialogFactory.getInstance();
		Dialog d = f.createDialog("Rate this game", "Enjoying the game? Please take a moment to rate it.");
		d.addTwoColumnsButton(f.makeButton(f.btnPath), f.makeLabel(getString(android.R.string.ok)),
				new TargetSelector(this, "openStorePage", null), f.makeButton(f.bntCanclePath),
				f.makeLabel(getString(android.R.string.cancel)), null);
		d.show(true);
	}

	private void openStorePage() {
		String id = BaseApplication.appPackageName != null ? BaseApplication.appPackageName : getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
		}
	}

	// ---- news and analytics: the maker's servers are not reachable; these stand-ins do nothing ----

	/** Stand-in: the news-blast server is not reachable; does nothing. */
	public void initNewsBlast() {
	}

	/** Stand-in: the news-blast server is not reachable; does nothing. */
	public void againDoNewBalst() {
	}

	/** Stand-in: the analytics server is not reachable; does nothing. */
	protected void onStartSession() {
	}

	/** Stand-in: no analytics events are sent; false. */
	public boolean enableEvent() {
		return false;
	}

	// ---- screen lock ----

	/** Keeps isLock up to date from screen-off / user-present broadcasts. */
	protected void initLockScreenReceiver() {
		if (lockReceiver != null) return;
		lockReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) isLock = true;
				else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) isLock = false;
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(lockReceiver, filter);
		isInitLock = true;
	}
}
