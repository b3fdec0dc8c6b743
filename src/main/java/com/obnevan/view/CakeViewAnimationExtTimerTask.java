package com.obnevan.view;

import java.util.TimerTask;

/**
 * Asks the view's handler for the next animation frame on every tick.
 */
class CakeViewAnimationExtTimerTask extends TimerTask {
	final CakeViewAnimationExt view;

	CakeViewAnimationExtTimerTask(CakeViewAnimationExt view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.handler.sendEmptyMessage(0);
	}
}
