/*
 * Click listener that empties the register form's repeat-password field.
 */
package com.obnevan.activity;

import android.view.View;

class RegisterClearPasswordAgainListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterClearPasswordAgainListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		// 确认密码输入框的清除按钮
		activity.passwordAgainInput.setText("");
	}
}
