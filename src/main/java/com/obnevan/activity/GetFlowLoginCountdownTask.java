/*
 * Timer tick that posts message 0x102 to GetFlowLoginActivity's static handler, so countdown
 * updates run on that handler's thread.
 */
package com.obnevan.activity;

import java.util.TimerTask;

class GetFlowLoginCountdownTask extends TimerTask {
	final GetFlowLoginActivity activity;

	GetFlowLoginCountdownTask(GetFlowLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		GetFlowLoginActivity.handler.obtainMessage(0x102).sendToTarget();
	}
}
