/*
 * Shows the finished corn dog with the stick picked earlier, on the share-page background. As soon
 * as the layer is entered, it passes control to the corn-dog decoration layer, with no user input.
 */
package net.welmetor.android_movienightfoodcook.step;

import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.layers.StepLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.opengl.Texture2D;

import net.welmetor.android_movienightfoodcook.foods.Food;
import net.welmetor.android_movienightfoodcook.layer.CorndogsDecorationLayer;

public class CornDogsStep06 extends StepLayer{

	public CornDogsStep06(BaseOperateLayer mOperateParent) {
		super(mOperateParent);

		MKSprite eatFood = new MKSprite(Texture2D.make("images/indgredients/corn dogs/share page/corndog.png"));
		eatFood.setPosition(240, 475);
		// z-order 10 keeps the corn dog drawn above the stick, which is added later at the default
		// order.
		addChild(eatFood, 10);
		
		MKSprite stick = (MKSprite)new MKSprite(Texture2D.make("images/indgredients/corn dogs/share page/stick_share/stick" + Food.getInstance().getStick() + "_share.png")).autoRelease();
		stick.setPosition(240, 218);
		addChild(stick);
	}

	@Override
	public void End() {
	}

	@Override
	public void jOnEnter(){
		super.jOnEnter();
		mOperateParent.changeBackground(mTextureManagerUtil.createTexture(
				"images/indgredients/ui/background/corn dogs/ui02_bg6.jpg",null));
		// Called right after the background is swapped, so this step ends the moment it is
		// entered.
		OperateEndToDecoration(new CorndogsDecorationLayer());
	}
	
}
