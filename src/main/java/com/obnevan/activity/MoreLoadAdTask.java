/*
 * Runnable that loads the more-apps list: it builds OS parameters, then creates a MoreCallback and
 * MoreRequest and starts the request.
 */
package com.obnevan.activity;

import com.obnevan.net.MoreCallback;
import com.obnevan.net.MoreRequest;
import com.obnevan.utility.RequestParamBuilder;

class MoreLoadAdTask implements Runnable {// 加载更多应用、更多游戏
	final MoreActivity activity;

	MoreLoadAdTask(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String params = RequestParamBuilder.buildOsParams(0);
		// Callback and request are stored on the activity, so each run replaces the pair kept
		// there.
		activity.moreCallback = new MoreCallback(activity.context);
		activity.moreRequest = new MoreRequest(activity.context,
				activity.moreCallback);
		activity.moreRequest.execute(activity.context,
				"http://app.rewardsvc.example/flow-api/api/more", params);
	}

}
