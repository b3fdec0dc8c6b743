/*
 * Runs the password-reset submission: it reads and trims the old password from the activity's
 * input field, builds the request parameters from it, and starts a GetBackRequest whose callback
 * reports to ResetPwdActivity's shared handler.
 */
package com.obnevan.activity;

import com.obnevan.net.GetBackCallback;
import com.obnevan.net.GetBackRequest;
import com.obnevan.utility.RequestParamBuilder;

class ResetPwdSubmitTask implements Runnable {// 修改密码
	final ResetPwdActivity activity;

	ResetPwdSubmitTask(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 手机号、原密码和新密码
		String oldPwd = activity.oldPasswordInput.getEditableText().toString().trim();
		String params = RequestParamBuilder.buildResetPwdParams(oldPwd);
		// Callback and request are both kept on the activity, replacing any left from an earlier
		// submission.
		activity.resetCallback = new GetBackCallback(activity.appContext, ResetPwdActivity.handler);
		activity.resetRequest = new GetBackRequest(activity.appContext, activity.resetCallback);
		activity.resetRequest.start(activity.appContext, "http://app.rewardsvc.example/flow-api/api/resetPwd", params);
	}
}
