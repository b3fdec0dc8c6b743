package com.obnevan.net;

import android.content.Context;

class CheckUpdateRetryTask implements Runnable {
	final CheckUpdateRequest request;
	private final Context context;
	private final String model, phone;

	CheckUpdateRetryTask(CheckUpdateRequest request, Context context,
			String model, String phone) {
		this.request = request;
		this.context = context;
		this.model = model;
		this.phone = phone;
	}

	@Override
	public void run() {
		if(!request.client.execute(context, model, phone)) {
			if(request.retryCount < 3 && !request.cancelled) {
				request.retryCount++;
				request.execute(context, model, phone);
			} else {
				request.callback.onComplete(request.requestId, null, request.received, false, "网络超时或目的地址不可达，请重试！");
			}
		}
	}
	
}
