package com.obnevan.net;

import android.content.Context;

class CheckUserRetryTask implements Runnable {
	
	final CheckUserRequest request;
	private final Context context;
	private final String password,phone;

	CheckUserRetryTask(CheckUserRequest request, Context context,
			String password, String phone) {
		this.request = request;
		this.context = context;
		this.password = password;
		this.phone = phone;
	}

	@Override
	public void run() {
		if(!request.connector.execute(context, password, phone)) {
			if(request.retryCount < 3 && !request.cancelled) {
				request.retryCount++;
				request.start(context, password, phone);
			} else {
				request.callback.onComplete(request.responseCode, null, request.received, false, "网络超时或目的地址不可达，请重试！");
			}
		}
	}

}
