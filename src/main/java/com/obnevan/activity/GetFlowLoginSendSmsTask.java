/*
 * Runnable that builds SMS params and starts an SmsCodeRequest, keeping the request and its
 * callback on the activity. The callback reports to GetFlowLoginActivity's static handler.
 */
package com.obnevan.activity;

import com.obnevan.net.SmsCodeCallback;
import com.obnevan.net.SmsCodeRequest;
import com.obnevan.utility.RequestParamBuilder;

class GetFlowLoginSendSmsTask implements Runnable {// 发送检验短信
	final GetFlowLoginActivity activity;

	GetFlowLoginSendSmsTask(GetFlowLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 发送短信，等待验证码
		String params = RequestParamBuilder.buildSmsParams();
		// A new callback and request replace the earlier ones on each run.
		activity.smsCodeCallback = new SmsCodeCallback(activity.context, GetFlowLoginActivity.handler);
		activity.smsCodeRequest = new SmsCodeRequest(activity.context, activity.smsCodeCallback);
		activity.smsCodeRequest.startRequest(activity.context, "http://api.sms.example:8080/sendSpecialSms", params);
	}
}
