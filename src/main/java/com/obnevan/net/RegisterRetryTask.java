/*
 * Makes one registration attempt through the request's client. A failure with retryCount below 3
 * and no cancellation starts another attempt via execute; otherwise the callback receives
 * requestId, null data, the bytes received so far, false and the timeout message.
 */
package com.obnevan.net;

import android.content.Context;

class RegisterRetryTask implements Runnable {

	final RegisterRequest owner;
	
	private final Context context;
	private final String url;
	private final String postBody;

	RegisterRetryTask(RegisterRequest request, Context context, String url,
			String postBody) {
		super();
		this.owner = request;
		this.context = context;
		this.url = url;
		this.postBody = postBody;
	}

	public void run() {
		if (!owner.client.execute(context, url, postBody)) {
			if (owner.retryCount < 3 && !owner.cancelled) {
				owner.retryCount ++;
				owner.execute(context, url, postBody);
			} else {
				owner.callback.onComplete(owner.requestId, null, owner.received, false, "网络超时或目的地址不可达，请重试！");
			}
		}
	}
}
