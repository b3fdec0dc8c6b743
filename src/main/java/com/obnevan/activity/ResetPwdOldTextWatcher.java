/*
 * Text watcher for the old-password field that toggles its clear button and the get-code button.
 */
package com.obnevan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ResetPwdOldTextWatcher implements TextWatcher {
	final ResetPwdActivity activity;

	ResetPwdOldTextWatcher(ResetPwdActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Get-code enables only when the field is non-empty and countTimer is null.
		activity.oldPasswordClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		// 倒数进行中按钮保持不可用
		activity.getCodeButton.setEnabled(s.length() > 0 && activity.countTimer == null);
	}
}
