/*
 * Runnable that sends a guide request with query params and keeps the GuideCallback and
 * GuideRequest on the activity.
 */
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
		// The callback gets a null handler, unlike the login tasks, so any handling of the result
		// rests with GuideCallback itself.
		activity.guideCallback = new GuideCallback(activity.context, null);
		activity.guideRequest = new GuideRequest(activity.context, activity.guideCallback);
		activity.guideRequest.startRequest(activity.context, "http://app.rewardsvc.example/flow-api/api/guide", params);
	}
}
