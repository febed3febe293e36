/*
 * Shows the three food pictures as swipeable pages and, on a tap, starts that food's first step.
 * initView fills the page control in picPath order and registers this layer as its callback, so
 * the index that onPageClicked receives is the position in picPath.
 */
package net.welmetor.android_movienightfoodcook.step;

import com.make.framework.layers.BaseOperateLayer;
import com.make.framework.layers.StepLayer;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class ChooseStep extends StepLayer implements PageControl.IPageControlCallback{
	private BaseOperateLayer operateLayer;
	PageControl pageControl;
	String[] picPath =new String[]{
			"images/indgredients/ui/soda.png",
			"images/indgredients/ui/corn_dogs.png",
			"images/indgredients/ui/popcorn.png",
	};
    public ChooseStep(BaseOperateLayer mOperateParent) {
		super(mOperateParent);
		operateLayer=mOperateParent;
		initView();
	}
    /**
     * Builds a 480 by 1000 page control with one autoreleased sprite per picture, and centres it
     * by its anchor at (240, 330).
     */
    private void initView(){
    	pageControl=PageControl.make();
    	pageControl.setContentSize(480,1000);
    	pageControl.setRelativeAnchorPoint(true);
    	pageControl.setPageSpacing(DP(20));//间距
    	// Each picPath index needs its branch in onPageClicked.
    	for (int i = 0; i < picPath.length; i++) {
    		 Sprite sp=(Sprite) Sprite.make(Texture2D.make(picPath[i])).autoRelease();
    		 pageControl.addPage(sp);
		}
    	pageControl.setCallback(this);
    	pageControl.setInitialPage(0);
    	pageControl.setAnchor(0.5f, 0.5f);
    	pageControl.setPosition(240, 330);//设置位置
    	addChild(pageControl);
    }
	@Override
	public void End() {
		
	}
	@Override
	public void onPageChanged(int pageControlPointer, int index) {
		
	}
	@Override
	public void onPageClicked(int pageControlPointer, int index) {
		
		pageControl.setEnabled(false);
		if (index==0) {
			OperateEnd(new SodaStep01(operateLayer));
		}else if (index==1) {
			OperateEnd(new CornDogsStep01(operateLayer));
		}else if (index==2) {
			OperateEnd(new PopcornStep01(operateLayer));
		}
		operateLayer.getBtn_next().setVisible(false);//点击进入下一个页面时下一步按钮消失
		operateLayer.btnClick();
	}
	@Override
	public void onPagePositionChanged(int pageControlPointer, int pagePointer,
			float offset) {
		
	}

}
