package com.obnevan.net;

import android.content.Context;

class FeedbackRetryTask implements Runnable {
	
	final FeedbackRequest request;
	private final Context context;
	private final String content,contact;

	FeedbackRetryTask(FeedbackRequest request, Context context,
			String content, String contact) {
		this.request = request;
		this.context = context;
		this.content = content;
		this.contact = contact;
	}

	@Override
	public void run() {
		if(!request.connector.execute(context, content, contact)) {
			if(request.retryCount < 3 && !request.cancelled) {
				request.retryCount++;
				request.start(context, content, contact);
			} else {
				request.callback.onComplete(request.responseCode, null,
						request.received, false,
						"网络超时或目的地址不可达，请重试！");
			}
		}
	}

}
