package com.obnevan.activity;

import com.obnevan.net.UserInfoCallback;
import com.obnevan.net.UserInfoRequest;
import com.obnevan.utility.RequestParamBuilder;

class MainLoadTask implements Runnable {// 刷新logo页的流量数据
	final MainActivity activity;

	MainLoadTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String params = RequestParamBuilder.buildQueryParams();
		UserInfoCallback handler = new UserInfoCallback(activity.appContext, LogoExtActivity.uiHandler);
		UserInfoRequest request = new UserInfoRequest(activity.appContext, handler);
		request.startRequest(activity.appContext, "http://app.rewardsvc.example/flow-api/api/userInfo", params);
	}
}
