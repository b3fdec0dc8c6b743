/*
 * Runnable that logs in right after registration and sends the reply to RegisterActivity's static
 * handler.
 */
package com.obnevan.activity;

import com.obnevan.net.LoginCallback;
import com.obnevan.net.LoginRequest;
import com.obnevan.utility.RequestParamBuilder;

class RegisterLoginTask implements Runnable {// 注册后自动登录
	final RegisterActivity activity;

	RegisterLoginTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Login reuses the registration parameter builder, so both requests carry the same fields.
		String params = RequestParamBuilder.buildRegisterParams();
		LoginCallback callback = new LoginCallback(activity.appContext, RegisterActivity.handler);
		LoginRequest request = new LoginRequest(activity.appContext, callback);
		request.startRequest(activity.appContext, "http://app.rewardsvc.example/flow-api/api/login", params);
	}
}
