/*
 * Click handler that starts RegisterActivity and finishes LoginActivity, so it leaves the back
 * stack.
 */
package com.obnevan.activity;

import android.content.Intent;
import android.view.View;

class LoginToRegisterListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginToRegisterListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		// 注册界面返回时会重新打开登录界面
		activity.startActivity(new Intent(activity, RegisterActivity.class));
		activity.finish();
	}
}
