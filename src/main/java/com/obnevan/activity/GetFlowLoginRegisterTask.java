/*
 * Sends the register request with register params and keeps the RegisterCallback and
 * RegisterRequest on the activity. Unlike the other request tasks, this one starts through
 * execute.
 */
package com.obnevan.activity;

import com.obnevan.net.RegisterCallback;
import com.obnevan.net.RegisterRequest;
import com.obnevan.utility.RequestParamBuilder;

class GetFlowLoginRegisterTask implements Runnable {// 注册
	final GetFlowLoginActivity activity;

	GetFlowLoginRegisterTask(GetFlowLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String params = RequestParamBuilder.buildRegisterParams();
		// The callback reports to GetFlowLoginActivity's static handler, and each run replaces the
		// previous pair.
		activity.registerCallback = new RegisterCallback(activity.context, GetFlowLoginActivity.handler);
		activity.registerRequest = new RegisterRequest(activity.context, activity.registerCallback);
		activity.registerRequest.execute(activity.context, "http://app.rewardsvc.example/flow-api/api/register", params);
	}
}
