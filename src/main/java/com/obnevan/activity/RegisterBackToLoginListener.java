/*
 * Click listener that hands the back-to-login tap to RegisterActivity.onBackPressed.
 */
package com.obnevan.activity;

import android.view.View;

class RegisterBackToLoginListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterBackToLoginListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		// 取消请求并返回登录界面
		activity.onBackPressed();
	}
}
