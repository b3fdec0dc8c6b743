/*
 * When the forgot-password box becomes checked, this opens GetBackActivity and finishes
 * LoginActivity. Unchecking the box does nothing.
 */
package com.obnevan.activity;

import android.content.Intent;
import android.widget.CompoundButton;

class LoginForgotPasswordListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;

	LoginForgotPasswordListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 忘记密码：找回密码界面完成后会重新打开登录界面
		if (isChecked) {
			activity.startActivity(new Intent(activity, GetBackActivity.class));
			activity.finish();
		}
	}
}
