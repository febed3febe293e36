/*
 * Extends MKRectLimitSprite only to add a setter for its isBounce flag, so the bounce at the limit
 * rectangle can be switched after construction.
 */
package net.welmetor.android_movienightfoodcook.util;

import com.make.framework.sprtite.extend.MKRectLimitSprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

/**
 * 子类化MKRectLimitSprite
 */

public class LimitSprite extends MKRectLimitSprite {

    public LimitSprite(Texture2D tex, WYRect limitRect, boolean isBounce) {
        super(tex, limitRect, isBounce);
    }
    
    /**
     * 设置边界被碰撞后的效果
     */
    public void setBounce(boolean bounce){
        isBounce = bounce;
    }

}
