/*
 * Start screen. The constructor sizes Application.type_icons to the number of categories and sets
 * endCount to that number. It then posts to the UI thread a loop that queues one GetIconTexThread
 * per category on AsyncTaskFactory, so icons load in the background, and completeLoad reveals
 * uiLayer. The buttons open the game, favorites, settings and more-games screens, and restore
 * purchases. The banner ad is hidden whenever this layer resumes or is re-added.
 */
package net.welmetor.android_movienightfoodcook.layer;

import android.app.Activity;
import android.content.Intent;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseHomeLayer;
import com.make.framework.scene.FavoriteScene;
import com.make.framework.scene.GameScene;
import com.make.framework.util.AsyncTaskFactory;
import com.make.framework.util.Utils;
import com.make.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.HashMap;

import net.welmetor.android_movienightfoodcook.Application;
import net.welmetor.android_movienightfoodcook.HomeActivity;
import net.welmetor.android_movienightfoodcook.R;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewFull;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewManager;
import net.welmetor.android_movienightfoodcook.util.MoreGamesActivity;

public class HomeLayer extends BaseHomeLayer {

	private Sound start;

	public HomeLayer() {
		// Sized to the number of categories, since each icon task fills one entry.
		Application.type_icons = new HashMap<String, String>(
				mCategoriesNames.length);
		endCount = mCategoriesNames.length;
		// load the category icons asynchronously, started from the UI thread
		((Activity) Director.getInstance().getContext())
				.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						for (int i = 0; i < mCategoriesNames.length; i++) {
							String name = mCategoriesNames[i];
							GetIconTexThread thread = new GetIconTexThread(i,
									name);
							AsyncTaskFactory.getNewInstance().addSyncTask(
									thread, thread);
						}
					}
				});
	}

	@Override
	public void onMoreGameClicked() {
		Intent intent = new Intent(context,MoreGamesActivity.class);
		
		context.startActivity(intent);
	}

	@Override
	public void makeHomeLayer() {
		start = mAudio.newSound("sound/start.mp3");
	}

	@Override
	public void onStartClicked() {
		MoPubViewFull.getInstance().showad(1);
		HomeActivity.playSound(start, 1.0f);
		OperateLayer op = new OperateLayer();
		GameScene gameScene = new GameScene(op);
		// The scene is built from the layer, and the layer then gets a reference back to that
		// scene; both links are needed before the scene change.
		op.setGameScene(gameScene);
		BaseActivity.changeScene(gameScene);
	}

	@Override
	public void onFavoriteClicked() {
		BaseActivity.changeScene(new FavoriteScene(new FavoriteLayer()));
	}

	@Override
	public void onRestoreClicked() {
		// Without a network, only a one-button notice is shown and nothing is restored.
		if (!Utils.checkNetwork(Director.getInstance().getContext())) {
			Dialog d = MKDialogFactory.getInstance().createDialog(null,
			 context.getString(R.string.no_network));
			Label okLabel = (Label) Label.make(
			 context.getString(R.string.alert_dialog_ok), 40)
			 .autoRelease();
			Button okButton = (Button) Button.make(
					Sprite.make(Texture2D.make(MKDialogFactory.getInstance().btnPath)),
			 null, null, null).autoRelease();
			d.addButton(okButton, okLabel, null);
			d.show(true);
		} else if (!isRestoreClicked) {
			isRestoreClicked = true;
			InAppBilling.getInstance().restore(BaseApplication.DEBUG_INFO);
		}
	}

	@Override
	public void onReAdd() {
		super.onReAdd();
		MoPubViewManager.getInstance().hideAd();
	}

	@Override
	public void resume(boolean isActivityResume) {
		MoPubViewManager.getInstance().hideAd();
		super.resume(isActivityResume);
	}

	@Override
	public void completeLoad() {
		uiLayer.setVisible(true);
	}

	@Override
	public void onSettingClicked() {
		SettingLayer sl = new SettingLayer();
		// The settings panel is stacked on this layer at z 20, above the home UI, rather than
		// opened as a new scene.
		addChild(sl, 20);
	}
}
