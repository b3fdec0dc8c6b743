/*
 * Starts a login request with register-style params and keeps the LoginCallback and LoginRequest
 * on the activity. The callback reports to GetFlowLoginActivity's static handler.
 */
package com.obnevan.activity;

import com.obnevan.net.LoginCallback;
import com.obnevan.net.LoginRequest;
import com.obnevan.utility.RequestParamBuilder;

class GetFlowLoginLoginTask implements Runnable {// 领取后自动登录
	final GetFlowLoginActivity activity;

	GetFlowLoginLoginTask(GetFlowLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String params = RequestParamBuilder.buildRegisterParams();
		// The fields are overwritten on each run, so only the latest request can be reached from
		// the activity.
		activity.loginCallback = new LoginCallback(activity.context, GetFlowLoginActivity.handler);
		activity.loginRequest = new LoginRequest(activity.context, activity.loginCallback);
		activity.loginRequest.startRequest(activity.context, "http://app.rewardsvc.example/flow-api/api/login", params);
	}
}
