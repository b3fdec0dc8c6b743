/*
 * Makes one login attempt on the current thread with the request's shared connection; a successful
 * attempt reports elsewhere, so only failure is handled here, by starting another attempt or
 * passing null data and the timeout message to the callback.
 */
package com.obnevan.net;

import android.content.Context;

/**
 * 线程——向服务器请求数据
 */
class LoginRetryTask implements Runnable {
	private final Context context;
	private final String url;
	private final String postData;
	final LoginRequest request;
	LoginRetryTask(LoginRequest request, Context context, String url, String postData)
	{
		this.request = request;
		this.context = context;
		this.url = url;
		this.postData = postData;
	}
	
	@Override
	public void run()
	{
		if (!request.connection.execute(context, url, postData))
		{
			// cancel() sets request.cancelled, which stops further retries. 3 retries means at
			// most 4 attempts.
			if(request.retryCount < 3 && !request.cancelled)
			{
				request.retryCount++;
				request.startRequest(context, url, postData);
			}
			else
				request.callback.onComplete(request.resultCode, null, request.receivedLength,
						false, "网络超时或目的地址不可达，请重试！");
		}
	}
}
