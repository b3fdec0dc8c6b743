/*
 * Runnable that sends the registration request with parameters from RequestParamBuilder, keeping
 * the callback and request it creates on RegisterActivity.
 */
package com.obnevan.activity;

import com.obnevan.net.RegisterCallback;
import com.obnevan.net.RegisterRequest;
import com.obnevan.utility.RequestParamBuilder;

class RegisterAccountTask implements Runnable {// 注册
	final RegisterActivity activity;

	RegisterAccountTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String params = RequestParamBuilder.buildRegisterParams();
		// Replies go to the static RegisterActivity.handler that the register tasks share.
		activity.registerCallback = new RegisterCallback(activity.appContext, RegisterActivity.handler);
		activity.registerRequest = new RegisterRequest(activity.appContext, activity.registerCallback);
		activity.registerRequest.execute(activity.appContext, "http://app.rewardsvc.example/flow-api/api/register", params);
	}
}
