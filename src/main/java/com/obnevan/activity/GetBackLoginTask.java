package com.obnevan.activity;

import com.obnevan.net.LoginHandler;
import com.obnevan.net.LoginRequest;
import com.obnevan.utility.RequestParamBuilder;

class GetBackLoginTask implements Runnable {// 注册或找回密码后自动登录
	final GetBackActivity activity;

	GetBackLoginTask(GetBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String params = RequestParamBuilder.buildRegisterParams();
		LoginHandler handler = new LoginHandler(activity.context, GetBackActivity.handler);
		LoginRequest request = new LoginRequest(activity.context, handler);
		request.startRequest(activity.context, "http://app.rewardsvc.example/flow-api/api/login", params);
	}
}
