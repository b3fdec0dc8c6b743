/*
 * Leaves the password recovery screen for the login screen: it first calls the activity's
 * resetCountdown, then starts LoginActivity and finishes the current activity.
 */
package com.obnevan.activity;

import android.content.Intent;
import android.view.View;

class GetBackLoginListener implements View.OnClickListener {
    /**
     * 返回登录按钮
     */
                                                                                              
	final GetBackActivity activity;                                                                 

	GetBackLoginListener(GetBackActivity activity) {                                                  
        this.activity = activity;                                                                         
    }                                                                                                 

	public void onClick(View arg0) {
    	//停止计时
		activity.resetCountdown();
    	// 返回登录界面
		Intent intent = new Intent(activity.context, LoginActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required whenever activity.context is not an Activity context,
		// because starting an activity from any other kind of context needs that flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.context.startActivity(intent);
		activity.finish();
	}

}
