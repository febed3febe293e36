/*
 * Holds one shared instance with a HomeActivity, so other code can ask for the rate-us dialog. The
 * first getSingleton(home) fixes the activity and later home arguments are ignored. Before that
 * call, the no-argument getSingleton returns null.
 */
package net.welmetor.android_movienightfoodcook.util;

import net.welmetor.android_movienightfoodcook.HomeActivity;

public class RateUsMiddleware {

    private HomeActivity home;
    private static RateUsMiddleware rateus;
    
    private RateUsMiddleware(HomeActivity home){
        this.home=home;
    }
    
    public static RateUsMiddleware getSingleton(HomeActivity home){
        if(rateus==null){
           rateus= new RateUsMiddleware(home);
        } 
        return rateus;
    }
    
    public static RateUsMiddleware getSingleton(){
        return rateus;
    }
    
    public void showRateUs(){
        if(home!=null){
            home.showRateUsDialog();
        }
    }
    
}
