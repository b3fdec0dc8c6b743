/*
 * Click listener that resets the registration state, opens LoginActivity in a new task, and
 * finishes the register screen.
 */
package com.obnevan.activity;

import android.content.Intent;
import android.view.View;

class RegisterLoginListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterLoginListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		// Called before LoginActivity starts and before finish.
		activity.resetRegisterState();
		// 返回登录界面
		Intent intent = new Intent(activity.appContext, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.appContext.startActivity(intent);
		activity.finish();
	}
}
