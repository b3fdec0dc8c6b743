/*
 * Handles the get-code click. It validates the phone number, requires a connection, stores the
 * number as the user id and disables the button. It registers the SMS receiver at most once, then
 * starts the check-user request on a new thread.
 */
package com.obnevan.activity;

import android.content.IntentFilter;
import android.view.View;
import android.widget.Toast;

import com.obnevan.data.UserAccount;
import com.obnevan.receiver.SmsReceiver;
import com.obnevan.utility.AppUtils;

class GetFlowLoginSendCodeListener implements View.OnClickListener {
	final GetFlowLoginActivity activity;

	GetFlowLoginSendCodeListener(GetFlowLoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		String phone = activity.phoneInput.getEditableText().toString().trim();
		if (!AppUtils.matchesPhonePattern(phone)) {
			Toast.makeText(activity.context, "手机号码输入有误，请重新输入！", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isWifiConnected(activity.context)
				|| AppUtils.isNetworkConnected(activity.context)) { // 联网检查结果
			UserAccount.getInstance().setUserId(phone);
			activity.timeCount = 120; // 倒数从120秒开始
			// No Timer is started in this listener, unlike GetBackSendCodeListener, so the button
			// stays disabled until the handler side re-enables it.
			activity.getCodeButton.setEnabled(false);
			// A non-null smsReceiver means one is already registered, so repeated clicks do not
			// register a second receiver.
			if (activity.smsReceiver == null) { // 接收验证码短信
				activity.smsReceiver = new SmsReceiver(GetFlowLoginActivity.handler);
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.provider.Telephony.SMS_RECEIVED");
				// Integer.MAX_VALUE asks for the highest priority among receivers of this
				// broadcast.
				filter.setPriority(Integer.MAX_VALUE);
				activity.registerReceiver(activity.smsReceiver, filter);
			}

			// 先检查号码是否已注册，未注册时再发送验证码
			new Thread(activity.checkUserRunnable).start();
		} else {
			Toast.makeText(activity.context, "未发现网络，请检查后再试！", Toast.LENGTH_LONG).show();
		}
	}
}
