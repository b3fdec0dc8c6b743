package com.obnevan.activity;

import com.obnevan.net.SmsCodeCallback;
import com.obnevan.net.SmsCodeRequest;
import com.obnevan.utility.RequestParamBuilder;

class RegisterNetworkTask implements Runnable {// 发送检验短信
	final RegisterActivity activity;

	RegisterNetworkTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 发送短信，等待验证码
		String params = RequestParamBuilder.buildSmsParams();
		activity.registerRequest = new SmsCodeCallback(activity.appContext, RegisterActivity.handler);
		activity.loginRequest = new SmsCodeRequest(activity.appContext, activity.registerRequest);
		activity.loginRequest.startRequest(activity.appContext, "http://api.sms.example:8080/sendSpecialSms", params);
	}
}
