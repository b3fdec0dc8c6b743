/*
 * Handles the send-code click for password recovery. It validates the phone number, requires a
 * connection, records the number as the user id, starts a 120-second button countdown and sends
 * the code request on a new thread.
 */
package com.obnevan.activity;

import android.view.View;
import android.widget.Toast;

import com.obnevan.data.UserAccount;
import com.obnevan.utility.AppUtils;

import java.util.Timer;

class GetBackSendCodeListener implements View.OnClickListener {
	final GetBackActivity activity;

	GetBackSendCodeListener(GetBackActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		String phone = activity.userInput.getEditableText().toString().trim();
		if (!AppUtils.matchesPhonePattern(phone)) {
			Toast.makeText(activity.context, "手机号码输入有误，请重新输入！", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isWifiConnected(activity.context)
				|| AppUtils.isNetworkConnected(activity.context)) { // 联网检查结果
			UserAccount.getInstance().setUserId(phone);
			// 开启120s倒数
			activity.timeCount = 120;
			// The button stays disabled and shows the countdown text until the activity's handler
			// changes it.
			activity.getCodeButton.setEnabled(false);
			activity.getCodeButton.setText("120秒后重新获取");
			activity.timer = new Timer();
			activity.countdownTask = new GetBackTimerTask(activity);
			// The first tick comes after one second, then one every second. GetBackTimerTask only
			// posts a message on each tick, so timeCount is not changed on the timer thread.
			activity.timer.schedule(activity.countdownTask, 1000, 1000);
			new Thread(activity.sendCodeRunnable).start();
		} else {
			Toast.makeText(activity.context, "未发现网络，请检查后再试！", Toast.LENGTH_LONG).show();
		}
	}
}
