/*
 * Builds login params and wires a LoginCallback, bound to GetBackActivity's static handler, into a
 * LoginRequest, then starts it. Results arrive only through that handler.
 */
package com.obnevan.activity;

import com.obnevan.net.LoginCallback;
import com.obnevan.net.LoginRequest;
import com.obnevan.utility.RequestParamBuilder;

class GetBackLoginTask implements Runnable {// 找回密码后自动登录
	final GetBackActivity activity;

	GetBackLoginTask(GetBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This task passes nothing to the builder, so whatever the params need must already be set
		// before run.
		String params = RequestParamBuilder.buildRegisterParams();
		LoginCallback callback = new LoginCallback(activity.context, GetBackActivity.handler);
		LoginRequest request = new LoginRequest(activity.context, callback);
		request.startRequest(activity.context, "http://app.rewardsvc.example/flow-api/api/login", params);
	}
}
