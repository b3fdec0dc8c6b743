/*
 * One attempt of a ReportRequest on the calling thread; on failure it retries through execute
 * until three retries have run or the request is cancelled, then passes null data, received and
 * the timeout message to the callback.
 */
package com.obnevan.net;

import android.content.Context;

class ReportRetryTask implements Runnable {

	final ReportRequest owner;

	private final Context context;
	private final String url;
	private final String postBody;

	ReportRetryTask(ReportRequest request, Context context, String url,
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
				owner.retryCount++;
				owner.execute(context, url, postBody);
			} else {
				owner.callback.onComplete(owner.requestId, null, owner.received,
						false, "网络超时或目的地址不可达，请重试！");
			}
		}
	}
}
