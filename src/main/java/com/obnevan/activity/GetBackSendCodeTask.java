package com.obnevan.activity;

import com.obnevan.net.SmsCodeHandler;
import com.obnevan.net.SmsCodeRequest;
import com.obnevan.utility.RequestParamBuilder;

class GetBackSendCodeTask implements Runnable {// 发送检验短信
	final GetBackActivity activity;

	GetBackSendCodeTask(GetBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 发送短信，等待验证码
		String params = RequestParamBuilder.buildSmsParams();
		activity.smsCodeHandler = new SmsCodeHandler(activity.context,
				GetBackActivity.handler);
		activity.smsCodeRequest = new SmsCodeRequest(activity.context,
				activity.smsCodeHandler);
		activity.smsCodeRequest.startRequest(activity.context,
				"http://api.sms.example:8080/sendSpecialSms", params);

	}

}
