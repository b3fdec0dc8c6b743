/*
 * Dialog button handler for PlayActivity that dismisses the dialog it was built with, then
 * finishes the activity.
 */
package com.obnevan.activity;

import android.app.AlertDialog;
import android.view.View;

class PlayConfirmListener implements View.OnClickListener {
	final PlayActivity activity;
	private final AlertDialog dialog;

	PlayConfirmListener(PlayActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.finish();
	}
}
