/*
 * Close-button handler that finishes HelpActivity, returning to the screen beneath it.
 */
package com.obnevan.activity;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpCloseListener(HelpActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.finish();
	}
}
