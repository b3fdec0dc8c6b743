/*
 * Turns a received broadcast into a stop or resume message on UpdateThread's static handler,
 * chosen by UpdateThread's static flags.
 */
package com.obnevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateReceiver extends BroadcastReceiver {

	final UpdateThread updateThread;

	public UpdateReceiver(UpdateThread updateThread) {
		this.updateThread = updateThread;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// downloading is checked first, so if both flags are set, 256 is sent. With neither flag
		// set, the broadcast is ignored.
		if (UpdateThread.downloading) // tap on the notification: stop download
			UpdateThread.updateHandler.sendEmptyMessage(256);
		else if (UpdateThread.paused) // resume download
			UpdateThread.updateHandler.sendEmptyMessage(257);
	}

}
