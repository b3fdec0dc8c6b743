/*
 * Click listener that empties the register form's phone field.
 */
package com.obnevan.activity;

import android.view.View;

class RegisterClearAccountListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterClearAccountListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.userInput.setText("");
	}
}
