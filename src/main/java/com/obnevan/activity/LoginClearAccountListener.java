/*
 * Empties LoginActivity's phone-number field when its clear button is clicked, leaving an empty
 * string.
 */
package com.obnevan.activity;

import android.view.View;

class LoginClearAccountListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClearAccountListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.userInput.setText("");
	}
}
