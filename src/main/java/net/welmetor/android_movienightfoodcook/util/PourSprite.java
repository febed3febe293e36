/*
 * A sprite tilted by the accelerometer to pour an ingredient. The constructor adds a transparent
 * sprite at pourPosition to the parent layer and builds a pour animation from pourPath.
 * wyAccelerometerChanged rotates the sprite with the tilt and starts the animation and fall sound
 * at full tilt. Each animation that ends while still tipped counts as one pour. After pourCount
 * pours, the parent's accelerometer is turned off and the listener hears endAllPour. setPourEnable
 * switches the parent layer's accelerometer. dispose releases the animation.
 */
package net.welmetor.android_movienightfoodcook.util;

import com.make.framework.app.base.BaseActivity;
import com.make.framework.audio.Music;
import com.make.framework.layers.BaseLayer;
import com.make.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.opengl.Texture2D;

import net.welmetor.android_movienightfoodcook.HomeActivity;

public class PourSprite extends MKSprite{
    private MKSprite pour;
    private Animate pourAction;
    
    public PourSprite(Texture2D tex,BaseLayer parent,String[] pourPath,float[] pourPosition,int pourCount) {
        super(tex);
        this.parent=parent;
        this.pourCount=pourCount;
        // The pour sprite starts transparent; the animation frames draw the stream over it.
        pour=new MKSprite(Texture2D.make("images/indgredients/ui/transparent.png"));
        pour.setPosition(pourPosition[0], pourPosition[1]);
        parent.addChild(pour, 0);
        Animation anm=new Animation(1, 1);
        for(int i=0;i<pourPath.length;i++){
            // Each frame lasts 0.3 seconds, so four paths make a 1.2 second pour.
            anm.addFrame(0.3f, Texture2D.make(pourPath[i]));
        }
        pourAction=Animate.make(anm);
        pourAction.setCallback(new Action.Callback() {
            @Override
            public void onUpdate(int target, float elapsed) {
            }
            @Override
            public void onStop(int target) {
                // isPouring is true only while the device is still tipped at the limit, so a pour
                // stopped by tilting back does not count.
                if(isPouring){
                    if(pourListener!=null){
                        pourListener.endOncePour(count);
                    }
                    // count is raised after endOncePour, so the listener gets a zero-based index.
                    // With pourCount 3 it sees 0, 1 and 2, then endAllPour.
                    count++;
                    if(count==PourSprite.this.pourCount){
                        setPourEnable(false);
                        if(fall!=null&&fall.isPlaying()){
                            fall.stop();
                        }
                        if(pourListener!=null){
                            pourListener.endAllPour();
                        }
                    }
                }
                // canPour is false while an animation runs, so a new pour cannot start until the
                // current one ends.
                canPour=true;
            }
            @Override
            public void onStart(int target) {
                canPour=false;
                
            }
        });
    }
    
    private int count;
    private int pourCount;
    private boolean isPouring;
    private Music fall;
    
    private PourListener pourListener;
    public interface PourListener{
        void endOncePour(int count);
        void endAllPour();
    }
    
    public void setPourEnable(boolean enabled){
        parent.setAccelerometerEnabled(enabled);
    }
    
    private BaseLayer parent;
    
    public void setFall(Music fall){
        this.fall=fall;
    }
    
    @Override
    public void wyAccelerometerChanged(float accelX, float accelY, float accelZ) {
        // Scaling by -10 flips the sign of the readings, so a raw accelY of -0.3 becomes 3 and
        // passes the threshold below.
        accelX=accelX*-10;
        accelY=accelY*-10;
        // Below an accelY of 2 the sprite stays level and any pour and its sound stop.
        if(accelY>2){
                // accelX is clamped to 0..6, which limits the rotation to between 0 and -60
                // degrees.
                if(accelX>6){
                    accelX=6;
                } else if(accelX<0){
                    accelX=0;
                }
                setRotation(-accelX*10);
                // Any tilt short of the clamp stops the sound and the running pour, and that pour
                // is not counted.
                if(accelX<6){
                    if(fall!=null&&fall.isPlaying()){
                        fall.stop();
                    }
                    isPouring=false;
                    pour.stopAllActions();
                } else {
                    // At full tilt a pour starts only when canPour is set, so an animation already
                    // running is not restarted.
                    if(canPour){
                        if(fall!=null&&!fall.isPlaying()){
                            HomeActivity.playMusic(fall, true, BaseActivity.soundVoice);
                        }
                        pour.runAction(pourAction);
                        isPouring=true;
                    }
                }
        } else {
            setRotation(0);
            if(fall!=null&&fall.isPlaying()){
                fall.stop();
            }
            isPouring=false;
            pour.stopAllActions();
        }
    }
    
    boolean canPour=true;
    /**
     * Call when the sprite is finished with, to release the pour animation.
     */
    public void dispose(){
        pourAction.autoRelease();
    }
    
    public void setPourListener(PourListener l){
        pourListener=l;
    }
}
