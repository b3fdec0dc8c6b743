/*
 * Timer task that sends message 259 to the reset password screen's static handler each time it
 * runs.
 */
package com.obnevan.activity;

import java.util.TimerTask;

class ResetPwdTimerTask extends TimerTask {
    final ResetPwdActivity activity;

    ResetPwdTimerTask(ResetPwdActivity resetPwdActivity) {
        this.activity = resetPwdActivity;
    }

    @Override
    public void run() {
        ResetPwdActivity.handler.obtainMessage(259).sendToTarget();
    }
}
