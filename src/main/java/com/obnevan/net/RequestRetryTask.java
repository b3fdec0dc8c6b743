package com.obnevan.net;

import android.content.Context;

class RequestRetryTask implements Runnable {

	final ReportRequest owner;
	
	private final Context context;
	private final String url;
	private final String postBody;

	RequestRetryTask(ReportRequest request, Context context, String url,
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
				owner.handler.onComplete(owner.resultCode, null, owner.receivedLength, false, "网络超时或目的地址不可达，请重试！");
			}
		}
	}
}
