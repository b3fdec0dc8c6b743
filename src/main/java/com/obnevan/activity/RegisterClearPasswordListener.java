/*
 * Click listener that empties the register form's password field.
 */
package com.obnevan.activity;

import android.view.View;

class RegisterClearPasswordListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterClearPasswordListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.passwordInput.setText("");
	}
}
