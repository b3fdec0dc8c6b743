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
		activity.request = new GetBackCallback(activity.appContext, ResetPwdActivity.handler);
		activity.resetTask = new GetBackRequest(activity.appContext, activity.request);
		activity.resetTask.start(activity.appContext, "http://app.rewardsvc.example/flow-api/api/resetPwd", params);
	}
}
