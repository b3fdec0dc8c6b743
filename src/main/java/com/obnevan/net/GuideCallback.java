/*
 * Ends a guide request by writing one log line; the result code, body, success flag and error text
 * are not read, and nothing is posted to the handler.
 */
package com.obnevan.net;

import android.content.Context;
import android.os.Handler;

import com.obnevan.utility.DebugLog;

public class GuideCallback {
	private Context context;
    private Handler handler = null;
    private String logTag = "GuideComplete";
    public GuideCallback(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}
    
	public void onComplete(int resultCode, byte[] data, int totalSize, boolean success, String errorMsg)
	{
		DebugLog.log(logTag, "receiveComplete");
	}
}
