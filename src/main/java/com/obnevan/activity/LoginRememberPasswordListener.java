/*
 * Writes the remember-password box's new state to preferences through PreferenceUtils on every
 * toggle, whether the box is checked or not.
 */
package com.obnevan.activity;

import android.widget.CompoundButton;

import com.obnevan.utility.PreferenceUtils;

class LoginRememberPasswordListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;

	LoginRememberPasswordListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 记住密码，下次启动时自动登录
		PreferenceUtils.setUserRemember(activity.context, isChecked);
	}
}
