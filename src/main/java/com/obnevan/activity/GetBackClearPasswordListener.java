/*
 * Empties GetBackActivity's new-password field when its clear button is clicked, leaving an empty
 * string.
 */
package com.obnevan.activity;

import android.view.View;

class GetBackClearPasswordListener implements View.OnClickListener {
	final GetBackActivity activity;

	GetBackClearPasswordListener(GetBackActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.newPasswordInput.setText("");
	}
}
