/*
 * Empties LoginActivity's password field when its clear button is clicked, leaving an empty
 * string.
 */
package com.obnevan.activity;

import android.view.View;

class LoginClearPasswordListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClearPasswordListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.passwordInput.setText("");
	}
}
