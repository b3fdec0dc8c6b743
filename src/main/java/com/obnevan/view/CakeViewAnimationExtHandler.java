package com.obnevan.view;

import android.os.Handler;
import android.os.Message;

/**
 * Advances the animation by segmentDivisor degrees a frame and redraws, on the UI thread; the
 * timers stop once the arc (or the full circle) is reached.
 */
class CakeViewAnimationExtHandler extends Handler {
	final CakeViewAnimationExt view;

	CakeViewAnimationExtHandler(CakeViewAnimationExt view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (view.isComplete) {
			if (view.sweepAngle >= 360) {
				view.stopTimers();
				return;
			}
			view.sweepAngle = Math.min(360, view.sweepAngle + view.segmentDivisor);
		} else {
			if (view.animatedSweep >= view.arcSweepAngle) {
				view.stopTimers();
				return;
			}
			view.animatedSweep = Math.min(view.arcSweepAngle, view.animatedSweep + view.segmentDivisor);
		}
		view.elapsed += 1;
		view.drawProgress();
	}
}
