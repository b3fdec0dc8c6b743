/*
 * Login request runnable. It builds params and stores on the activity a LoginCallback, bound to
 * LoginActivity's static handler, together with its LoginRequest, then starts the request.
 */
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
		activity.loginCallback = new LoginCallback(activity.context, LoginActivity.handler);
		activity.loginRequest = new LoginRequest(activity.context, activity.loginCallback);
		activity.loginRequest.startRequest(activity.context, "http://app.rewardsvc.example/flow-api/api/login", params);
	}
}
