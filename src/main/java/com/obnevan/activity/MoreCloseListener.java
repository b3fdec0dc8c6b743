/*
 * Click listener that closes MoreActivity by calling finish on it; it does nothing else.
 */
package com.obnevan.activity;

import android.view.View;

class MoreCloseListener implements View.OnClickListener {
	final MoreActivity activity;

	MoreCloseListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
