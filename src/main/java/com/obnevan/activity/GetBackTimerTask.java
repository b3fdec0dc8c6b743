/*
 * Timer tick that posts message 0x102 to GetBackActivity's static handler, which moves the work
 * onto that handler's thread.
 */
package com.obnevan.activity;

import java.util.TimerTask;

class GetBackTimerTask extends TimerTask {
	final GetBackActivity activity;

	GetBackTimerTask(GetBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		GetBackActivity.handler.obtainMessage(0x102).sendToTarget();
	}
}
