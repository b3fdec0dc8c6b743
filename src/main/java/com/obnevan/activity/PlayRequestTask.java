/*
 * Runnable that either loads a round or reports its result, choosing URL and parameters from
 * resultState, then stores and starts a PlayRequest.
 */
package com.obnevan.activity;

import com.obnevan.net.PlayCallback;
import com.obnevan.net.PlayRequest;
import com.obnevan.utility.RequestParamBuilder;

class PlayRequestTask implements Runnable {// 获取游戏数据或上报游戏结果
	final PlayActivity activity;

	PlayRequestTask(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// resultState 0 loads a round; 1 reports the prize won in the round just shown.
		String url = "http://app.rewardsvc.example/flow-api/api/play";
		String params = RequestParamBuilder.buildQueryParams();
		if (activity.resultState == 1) {
			url = "http://app.rewardsvc.example/flow-api/api/playResult";
			// Only resultState exactly 1 reports; any other value is sent as a load.
			params = RequestParamBuilder.buildPlayResultParams(activity.winnings);
		}
		activity.playCallback = new PlayCallback(activity.appContext,
				activity.handler);
		// resultState goes to the request too, so it travels with the reply; both callback and
		// request replace the ones stored on the activity.
		activity.playRequest = new PlayRequest(activity.appContext,
				activity.playCallback, activity.resultState);
		activity.playRequest.execute(activity.appContext, url, params);
	}

}
