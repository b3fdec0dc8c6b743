package com.obnevan.activity;

import com.obnevan.net.LoginCallback;
import com.obnevan.net.LoginRequest;
import com.obnevan.utility.RequestParamBuilder;

class RegisterRequestTask implements Runnable {// 注册或找回密码后自动登录
	final RegisterActivity activity;

	RegisterRequestTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String params = RequestParamBuilder.buildRegisterParams();
		LoginCallback handler = new LoginCallback(activity.appContext, RegisterActivity.handler);
		LoginRequest request = new LoginRequest(activity.appContext, handler);
		request.startRequest(activity.appContext, "http://app.rewardsvc.example/flow-api/api/login", params);
	}
}
