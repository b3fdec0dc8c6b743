/*
 * Enables the submit button only while the code field is non-empty. GetFlowLoginSubmitListener
 * still compares the code with the saved one.
 */
package com.obnevan.activity;

import android.text.Editable;
import android.text.TextWatcher;

class GetFlowLoginCodeWatcher implements TextWatcher {
	final GetFlowLoginActivity activity;

	GetFlowLoginCodeWatcher(GetFlowLoginActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		activity.submitButton.setEnabled(s.length() > 0);
	}
}
