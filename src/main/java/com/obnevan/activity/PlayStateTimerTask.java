package com.obnevan.activity;

import java.util.TimerTask;

class PlayStateTimerTask extends TimerTask {
	final PlayActivity activity;

	PlayStateTimerTask(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Mode 1 (after a pick) reveals the other cells with 86; mode 0 shows the result with 85.
		activity.handler.sendMessage(activity.handler.obtainMessage(
				activity.timerMode == 1 ? 86 : 85, 0));
	}
}
