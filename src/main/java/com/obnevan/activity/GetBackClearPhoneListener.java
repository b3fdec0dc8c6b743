/*
 * Empties GetBackActivity's phone-number field when its clear button is clicked, leaving an empty
 * string.
 */
package com.obnevan.activity;

import android.view.View;

class GetBackClearPhoneListener implements View.OnClickListener {
	final GetBackActivity activity;

	GetBackClearPhoneListener(GetBackActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.userInput.setText("");
	}
}
