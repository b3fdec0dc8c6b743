package com.obnevan.activity;

import com.obnevan.net.LoginCallback;
import com.obnevan.net.LoginRequest;
import com.obnevan.utility.RequestParamBuilder;

class GetBackInitTask implements Runnable {// 注册或找回密码后自动登录
	final GetBackActivity activity;

	GetBackInitTask(GetBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String params = RequestParamBuilder.buildRegisterParams();
		LoginCallback handler = new LoginCallback(activity.context, GetBackActivity.handler);
		LoginRequest request = new LoginRequest(activity.context, handler);
		request.startRequest(activity.context, "http://app.rewardsvc.example/flow-api/api/login", params);
	}
}
