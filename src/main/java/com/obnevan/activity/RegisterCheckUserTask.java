/*
 * Runnable that asks the server whether the entered phone number is registered, with replies going
 * to RegisterActivity's static handler.
 */
package com.obnevan.activity;

import com.obnevan.net.CheckUserCallback;
import com.obnevan.net.CheckUserRequest;
import com.obnevan.utility.RequestParamBuilder;

class RegisterCheckUserTask implements Runnable {// 检查手机号是否已注册
	final RegisterActivity activity;

	RegisterCheckUserTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String params = RequestParamBuilder.buildQueryParams();
		activity.checkUserCallback = new CheckUserCallback(activity.appContext, RegisterActivity.handler);
		// Callback and request are kept on the activity, so each run replaces them.
		activity.checkUserRequest = new CheckUserRequest(activity.appContext, activity.checkUserCallback);
		activity.checkUserRequest.start(activity.appContext, "http://app.rewardsvc.example/flow-api/api/checkUser", params);
	}
}
