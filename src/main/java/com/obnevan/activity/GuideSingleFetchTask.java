package com.obnevan.activity;

import com.obnevan.net.GuideCallback;
import com.obnevan.net.GuideRequest;
import com.obnevan.utility.RequestParamBuilder;

class GuideSingleFetchTask implements Runnable {// 获取欢迎信息
	final GuideSingleActivity activity;

	GuideSingleFetchTask(GuideSingleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String params = RequestParamBuilder.buildQueryParams();
		activity.guideTask = new GuideCallback(activity.context, null);
		activity.guideResultTask = new GuideRequest(activity.context, activity.guideTask);
		activity.guideResultTask.startRequest(activity.context, "http://app.rewardsvc.example/flow-api/api/guide", params);
	}
}
