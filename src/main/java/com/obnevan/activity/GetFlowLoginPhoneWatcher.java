/*
 * Enables the get-code button only when the phone field holds exactly 11 characters and the button
 * still shows its get-code label.
 */
package com.obnevan.activity;

import android.text.Editable;
import android.text.TextWatcher;

class GetFlowLoginPhoneWatcher implements TextWatcher {
	final GetFlowLoginActivity activity;

	GetFlowLoginPhoneWatcher(GetFlowLoginActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// 倒数进行中按钮保持不可用
		activity.getCodeButton.setEnabled(s.length() == 11
				&& "获取验证码".equals(activity.getCodeButton.getText().toString()));
	}
}
