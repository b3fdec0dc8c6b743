/*
 * Makes one attempt of an AppStateRequest on the current thread; on failure it starts a fresh
 * attempt through startRequest, or after three retries or a cancellation reports null data and
 * success false to the callback.
 */
package com.obnevan.net;

import android.content.Context;

class AppStateRetryTask implements Runnable {

	final AppStateRequest owner;
	
	private final Context context;
	private final String url;
	private final String postBody;

	AppStateRetryTask(AppStateRequest request, Context context, String url,
			String postBody) {
		super();
		this.owner = request;
		this.context = context;
		this.url = url;
		this.postBody = postBody;
	}

	public void run() {
		if (!owner.connection.execute(context, url, postBody)) {
			if (owner.retryCount < 3 && !owner.cancelled) {
				owner.retryCount ++;
				owner.startRequest(context, url, postBody);
			} else {
				owner.callback.onComplete(owner.resultCode, null, owner.receivedLength, false, "网络超时或目的地址不可达，请重试！");
			}
		}
	}
}
