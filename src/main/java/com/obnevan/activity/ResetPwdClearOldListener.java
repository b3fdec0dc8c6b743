/*
 * Click listener that empties the reset screen's old-password field.
 */
package com.obnevan.activity;

import android.view.View;

class ResetPwdClearOldListener implements View.OnClickListener {
	final ResetPwdActivity activity;

	ResetPwdClearOldListener(ResetPwdActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.oldPasswordInput.setText("");
	}
}
