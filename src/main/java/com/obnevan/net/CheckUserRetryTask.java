/*
 * Runs one connection attempt. When execute reports failure, it starts a fresh attempt on a new
 * thread, up to three retries after the first, unless the request is cancelled. After that it
 * reports a null body with a fixed network-error text.
 */
package com.obnevan.net;

import android.content.Context;

class CheckUserRetryTask implements Runnable {
	
	final CheckUserRequest request;
	private final Context context;
	private final String url, postBody;

	CheckUserRetryTask(CheckUserRequest request, Context context,
			String url, String postBody) {
		this.request = request;
		this.context = context;
		this.url = url;
		this.postBody = postBody;
	}

	@Override
	public void run() {
		if(!request.connector.execute(context, url, postBody)) {
			if(request.retryCount < 3 && !request.cancelled) {
				request.retryCount++;
				request.start(context, url, postBody);
			} else {
				request.callback.onComplete(request.responseCode, null, request.received, false, "网络超时或目的地址不可达，请重试！");
			}
		}
	}

}
