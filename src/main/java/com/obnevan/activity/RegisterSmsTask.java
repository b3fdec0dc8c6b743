package com.obnevan.activity;

import com.obnevan.net.RegisterCallback;
import com.obnevan.net.RegisterRequest;
import com.obnevan.utility.RequestParamBuilder;

class RegisterSmsTask implements Runnable {// 注册
	final RegisterActivity activity;

	RegisterSmsTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String params = RequestParamBuilder.buildRegisterParams();
		activity.smsCodeRequest = new RegisterCallback(activity.appContext, RegisterActivity.handler);
		activity.codeCheckRequest = new RegisterRequest(activity.appContext, activity.smsCodeRequest);
		activity.codeCheckRequest.execute(activity.appContext, "http://app.rewardsvc.example/flow-api/api/register", params);
	}
}
