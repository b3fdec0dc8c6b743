/*
 * Empties GetBackActivity's confirm-password field when its clear button is clicked, leaving an
 * empty string.
 */
package com.obnevan.activity;

import android.view.View;

class GetBackClearConfirmListener implements View.OnClickListener {
	final GetBackActivity activity;

	GetBackClearConfirmListener(GetBackActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.confirmPasswordInput.setText("");
	}
}
