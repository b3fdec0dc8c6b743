/*
 * Timer task that posts message 257 to RegisterActivity's static handler on each tick.
 */
package com.obnevan.activity;

import java.util.TimerTask;

class RegisterCountdownTimerTask extends TimerTask {
	final RegisterActivity activity;

	RegisterCountdownTimerTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RegisterActivity.handler.obtainMessage(257).sendToTarget();
	}
}
