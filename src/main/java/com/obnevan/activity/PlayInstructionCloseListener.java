/*
 * Click listener that closes PlayInstructionActivity by calling finish on it; it does nothing
 * else.
 */
package com.obnevan.activity;

import android.view.View;

class PlayInstructionCloseListener implements View.OnClickListener {
	final PlayInstructionActivity activity;

	PlayInstructionCloseListener(PlayInstructionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
