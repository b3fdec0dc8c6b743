package com.obnevan.activity;

import com.obnevan.net.LoginCallback;
import com.obnevan.net.LoginRequest;
import com.obnevan.utility.RequestParamBuilder;

class LoginFetchTask implements Runnable {// 登录
	final LoginActivity activity;

	LoginFetchTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String params = RequestParamBuilder.buildRegisterParams();
		activity.loginTask = new LoginCallback(activity.context, LoginActivity.handler);
		activity.loginCancelTask = new LoginRequest(activity.context, activity.loginTask);
		activity.loginCancelTask.startRequest(activity.context, "http://app.rewardsvc.example/flow-api/api/login", params);
	}
}
