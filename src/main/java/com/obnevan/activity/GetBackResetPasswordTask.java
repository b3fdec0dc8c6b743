/*
 * Sends the reset-password request. It stores a new GetBackCallback and GetBackRequest on the
 * activity and starts the request, so results reach GetBackActivity's static handler.
 */
package com.obnevan.activity;

import com.obnevan.net.GetBackCallback;
import com.obnevan.net.GetBackRequest;
import com.obnevan.utility.RequestParamBuilder;

class GetBackResetPasswordTask implements Runnable {// 找回密码
	final GetBackActivity activity;

	GetBackResetPasswordTask(GetBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 手机号和新密码
		String params = RequestParamBuilder.buildRegisterParams();
		// Each run replaces the activity's previous callback and request fields.
		activity.getBackCallback = new GetBackCallback(activity.context, GetBackActivity.handler);
		activity.getBackRequest = new GetBackRequest(activity.context, activity.getBackCallback);
		activity.getBackRequest.start(activity.context, "http://app.rewardsvc.example/flow-api/api/getBack", params);
	}
}
