/*
 * Click listener that empties the reset screen's confirm-password field.
 */
package com.obnevan.activity;

import android.view.View;

class ResetPwdClearConfirmListener implements View.OnClickListener {
	final ResetPwdActivity activity;

	ResetPwdClearConfirmListener(ResetPwdActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.confirmPasswordInput.setText("");
	}
}
