/*
 * Shows the confirm-password clear button while that field holds any text and hides it when the
 * field is empty. Only afterTextChanged does anything.
 */
package com.obnevan.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class GetBackConfirmTextWatcher implements TextWatcher {
	final GetBackActivity activity;

	GetBackConfirmTextWatcher(GetBackActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		activity.confirmPasswordClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
