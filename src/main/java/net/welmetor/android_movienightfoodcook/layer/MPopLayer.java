/*
 * Replaces the base pop-up's direct sharing with a small hidden menu that offers save and share.
 * Calling sharePic now only toggles that menu. Its two buttons call save or share, which hide the
 * menu and then run the base class's addToAlbum or sharePic. The menu's visibility is the only
 * state here, and menuVisible and setMenuVisible let other code read or force it.
 */
package net.welmetor.android_movienightfoodcook.layer;

import com.make.framework.layers.BaseFavoriteLayer;
import com.make.framework.layers.PopLayer;
import com.make.framework.util.TextureManagerUtil;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.NinePatchSprite;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import net.welmetor.android_movienightfoodcook.R;

public class MPopLayer extends PopLayer {
	private Layer menu=Layer.make();
	public MPopLayer(BaseFavoriteLayer mFavoriteLayer,
			String[] btnPaths, float[] pointX, float[] pointY) {
		super(mFavoriteLayer, btnPaths, pointX, pointY);
		menu.setContentSize(360, 240);
		menu.setRelativeAnchorPoint(true);
		menu.setPosition(240, 400);
		// Starts hidden and appears only through sharePic or setMenuVisible.
		menu.setVisible(false);
		addChild(menu,30);
		NinePatchSprite menuBg=NinePatchSprite.make(TextureManagerUtil.getInstance().createTexture("images/indgredients/ui/milkshake_popup.png", null), WYRect.make(130, 20, 10, 10));
		// The point 180,120 is the centre of the 360 by 240 menu.
		menuBg.setPosition(180,120);
		menuBg.setContentSize(360, 200);
		menu.addChild(menuBg);
		// The TargetSelector picks save by its method name, so renaming save silently unhooks this
		// button.
		Button btn=Button.make(Sprite.make(TextureManagerUtil.getInstance().createTexture("images/indgredients/ui/milkshake_dialog_btn.png", null)), null, null, null, new TargetSelector(this, "save", null));
		// Stretches the button image by 220/82, about 2.68, in width and by 120/82, about 1.46, in
		// height.
		btn.setScale(220f/82f, 120f/82f);
		btn.setPosition(177,165);
		menu.addChild(btn);
		Label label=Label.make(context.getString(R.string.save_bnt));
		label.setPosition(175,165);
		menu.addChild(label);
		btn=Button.make(Sprite.make(TextureManagerUtil.getInstance().createTexture("images/indgredients/ui/milkshake_dialog_btn.png", null)), null, null, null, new TargetSelector(this, "share", null));
		btn.setScale(220f/82f, 120f/82f);
		btn.setPosition(177,80);
		menu.addChild(btn);
		label=Label.make(context.getString(R.string.share_btn));
		label.setPosition(175,80);
		menu.addChild(label);
	}
	public void share()
	{
		menu.setVisible(false);
		// This must be super.sharePic, because this.sharePic would only toggle the menu again.
		super.sharePic();
	}
	public void save()
	{
		menu.setVisible(false);
		super.addToAlbum();
	}
	@Override
	public void sharePic() {
		menu.setVisible(!menu.isVisible());
	}
	public boolean menuVisible()
	{
		return menu.isVisible();
	}
	public void setMenuVisible(boolean visible)
	{
		menu.setVisible(visible);
	}
	

}
