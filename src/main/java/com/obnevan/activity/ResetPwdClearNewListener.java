/*
 * Click listener that empties the reset screen's new-password field.
 */
package com.obnevan.activity;

import android.view.View;

class ResetPwdClearNewListener implements View.OnClickListener {
	final ResetPwdActivity activity;

	ResetPwdClearNewListener(ResetPwdActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.newPasswordInput.setText("");
	}
}
