package com.obnevan.net;

import android.content.Context;

class GetBackRetryTask implements Runnable {
	
	final GetBackRequest request;
	private final Context context;
	private final String account,newPassword;

	GetBackRetryTask(GetBackRequest request, Context context,
			String account, String newPassword) {
		this.request = request;
		this.context = context;
		this.account = account;
		this.newPassword = newPassword;
	}

	@Override
	public void run() {
		if(!request.connector.execute(context, account, newPassword)) {
			if(request.retryCount < 3 && !request.cancelled) {
				request.retryCount++;
				request.start(context, account, newPassword);
			} else {
				request.callback.onComplete(request.responseCode, null, request.received, false, "网络超时或目的地址不可达，请重试！");
			}
		}
	}

}
