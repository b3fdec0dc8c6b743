/*
 * Moves the splash screen on when its animation ends by calling routeToNextScreen. The start and
 * repeat callbacks do nothing.
 */
package com.obnevan.adapter;

import android.content.Context;
import android.view.animation.Animation;

import com.obnevan.activity.SplashScreen;

public class SplashAnimationListener implements Animation.AnimationListener {
	private SplashScreen splashScreen;
	private Context context;
	
    public SplashAnimationListener(SplashScreen splashScreen){
        this.splashScreen = splashScreen;
        context = splashScreen.getApplicationContext();
    }
    
	@Override
	public void onAnimationEnd(Animation animation) {
		splashScreen.routeToNextScreen();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
