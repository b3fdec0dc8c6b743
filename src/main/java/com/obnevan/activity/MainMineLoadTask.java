/*
 * Holds a MainActivity but refreshes another screen: it requests user info and hands the reply to
 * MineExtActivity's static handler, not to MainActivity.
 */
package com.obnevan.activity;

import com.obnevan.net.UserInfoCallback;
import com.obnevan.net.UserInfoRequest;
import com.obnevan.utility.RequestParamBuilder;

class MainMineLoadTask implements Runnable {// 刷新主页的流量数据
	final MainActivity activity;

	MainMineLoadTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String params = RequestParamBuilder.buildQueryParams();
		// Because the callback posts to MineExtActivity.handler, the result updates that screen
		// even though the request starts from here.
		UserInfoCallback callback = new UserInfoCallback(activity.appContext, MineExtActivity.handler);
		UserInfoRequest request = new UserInfoRequest(activity.appContext, callback);
		request.startRequest(activity.appContext, "http://app.rewardsvc.example/flow-api/api/userInfo", params);
	}
}
