/*
 * Runs one user-info attempt on its own thread. While cancelled is false, a failed attempt starts
 * another thread via startRequest, up to three retries or four attempts in all. After that,
 * UserInfoCallback gets a null body, success false and a network-timeout message.
 */
package com.obnevan.net;

import android.content.Context;

class UserInfoRetryTask implements Runnable {
	private final String url;
	private final Context context;
	private final String postData;
	final UserInfoRequest request;
	UserInfoRetryTask(UserInfoRequest request, Context context, String url, String postData)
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
