/*
 * Builds the shop screen, which offers one purchasable package at index 0. The constructor adds
 * OK/Cancel labels from string resources, a background image and a buy button. The button fires
 * `btn_onclick`, which forwards to the inherited `onItemClick` with index 0. The button is
 * disabled when package 0 is not available and again after `IAB_Succeeded`. `initNecessaryInfo`
 * supplies description and package-name arrays from resources, and `resume` shows an ad after the
 * inherited resume.
 */
package net.welmetor.android_movienightfoodcook.layer;

import com.make.framework.app.iap.InAppBilling;
import com.make.framework.layers.BaseShopLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import net.welmetor.android_movienightfoodcook.R;
import net.welmetor.android_movienightfoodcook.ads.MoPubViewManager;

public class ShopLayer extends BaseShopLayer{

	private Button btn;
	
	public ShopLayer() {
		// These labels are assigned before anything else; `SodaDecorationLayer` sets the same two
		// fields to blank labels instead.
		labelOk = Label.make(context.getString(R.string.alert_dialog_ok));
		labelCancel = Label.make(context.getString(R.string.alert_dialog_no));
		
		Texture2D texture = Texture2D.make("images/indgredients/ui/background/shop.jpg");
		MKSprite bg = (MKSprite)new MKSprite(texture).autoRelease();
		bg.setPosition(240, 400);
		addChild(bg);
		
		// The normal image, then the highlighted "_h" image for the second and third states.
		btn = Button.make(
				Sprite.make(Texture2D.make("images/indgredients/ui/ui02_btn_buy.png")),
				Sprite.make(Texture2D.make("images/indgredients/ui/ui02_btn_buy_h.png")),
				Sprite.make(Texture2D.make("images/indgredients/ui/ui02_btn_buy_h.png")),null, new TargetSelector(this, "btn_onclick", null));
		btn.setPosition(240, 120);
		addChild(btn);
		// Package index 0 is the only one this screen sells, so the same index is checked here and
		// passed in `btn_onclick`.
		if (!InAppBilling.getInstance().isPackageAvailable(0)) {
			btn.setEnabled(false);
		}
	}
	
	public void btn_onclick(){
		onItemClick(0, btn);
	}
	@Override
	public void initNecessaryInfo() {
		// Both arrays are read from the Director's context resources.
		packagePurchaseInfo = Director.getInstance().getContext().getResources().getStringArray(R.array.DescribeInfo);
		showPackageNames = Director.getInstance().getContext().getResources().getStringArray(R.array.showPacakgeNames);
	}

	@Override
	public void resume(boolean isActivityResume) {
		super.resume(isActivityResume);
		// Runs after the inherited resume.
		MoPubViewManager.getInstance().showAd();
	}

	@Override
	protected void destory() {
		super.destory();
	}

	@Override
	public void IAB_Succeeded() {
		// Disabling the button after a successful purchase stops a second purchase from this
		// screen.
		btn.setEnabled(false);
	}
}
