/*
 * Runnable that asks the SMS service to send a reset code, with replies going to
 * ResetPwdActivity's static handler.
 */
package com.obnevan.activity;

import com.obnevan.net.SmsCodeCallback;
import com.obnevan.net.SmsCodeRequest;
import com.obnevan.utility.RequestParamBuilder;

class ResetPwdSmsTask implements Runnable {// 发送检验短信
	final ResetPwdActivity activity;

	ResetPwdSmsTask(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 发送短信，等待验证码
		String params = RequestParamBuilder.buildSmsParams();
		activity.smsCodeCallback = new SmsCodeCallback(activity.appContext, ResetPwdActivity.handler);
		// Callback and request are kept on the activity, so each run replaces them.
		activity.smsCodeRequest = new SmsCodeRequest(activity.appContext, activity.smsCodeCallback);
		activity.smsCodeRequest.startRequest(activity.appContext, "http://api.sms.example:8080/sendSpecialSms", params);
	}
}
