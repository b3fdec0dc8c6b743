/*
 * Handles the reset screen's get-code tap: when online it starts a 120-second countdown on a Timer
 * and sends the code request on a new thread.
 */
package com.obnevan.activity;

import android.view.View;
import android.widget.Toast;

import com.obnevan.utility.AppUtils;

import java.util.Timer;

class ResetPwdSendCodeListener implements View.OnClickListener {
	final ResetPwdActivity activity;

	ResetPwdSendCodeListener(ResetPwdActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		if (AppUtils.isWifiConnected(activity.appContext)
				|| AppUtils.isNetworkConnected(activity.appContext)) { // 联网检查结果
			// 开启120s倒数，验证码发往当前登录的手机号
			activity.countdown = 120;
			// Disabled first, so the button stays off while the countdown runs.
			activity.getCodeButton.setEnabled(false);
			activity.getCodeButton.setText("120秒后重新获取");
			// A new Timer and task are stored on the activity, where the old-password watcher
			// checks countTimer.
			activity.countTimer = new Timer();
			activity.countTask = new ResetPwdTimerTask(activity);
			// First tick after 1000 ms, then one every 1000 ms, so 120 ticks cover the countdown.
			activity.countTimer.schedule(activity.countTask, 1000, 1000);
			new Thread(activity.sendCodeRunnable).start();
		} else {
			Toast.makeText(activity.appContext, "未发现网络，请检查后再试！", Toast.LENGTH_LONG).show();
		}
	}
}
