package com.obnevan.activity;

import com.obnevan.net.SmsCodeCallback;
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
		String log = RequestParamBuilder.buildSmsParams();
		activity.smsTask = new SmsCodeCallback(activity.context,
				GetBackActivity.handler);
		activity.registerTask = new SmsCodeRequest(activity.context,
				activity.smsTask);
		activity.registerTask.startRequest(activity.context,
				"http://api.sms.example:8080/sendSpecialSms", log);

	}

}
