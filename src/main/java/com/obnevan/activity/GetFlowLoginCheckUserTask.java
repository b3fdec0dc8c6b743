/*
 * Runs off the UI thread to send the check-user request. It stores the new callback and request on
 * the activity, and replies go to GetFlowLoginActivity's static handler.
 */
package com.obnevan.activity;

import com.obnevan.net.CheckUserCallback;
import com.obnevan.net.CheckUserRequest;
import com.obnevan.utility.RequestParamBuilder;

class GetFlowLoginCheckUserTask implements Runnable {// 检查手机号是否已注册
	final GetFlowLoginActivity activity;

	GetFlowLoginCheckUserTask(GetFlowLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This uses query params, unlike the register params that the login and register tasks
		// build.
		String params = RequestParamBuilder.buildQueryParams();
		activity.checkUserCallback = new CheckUserCallback(activity.context, GetFlowLoginActivity.handler);
		activity.checkUserRequest = new CheckUserRequest(activity.context, activity.checkUserCallback);
		activity.checkUserRequest.start(activity.context, "http://app.rewardsvc.example/flow-api/api/checkUser", params);
	}
}
