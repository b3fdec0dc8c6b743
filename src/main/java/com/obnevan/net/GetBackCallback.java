/*
 * Reports a password-change result to the Handler passed in. It sends message 1 with a fixed
 * success text when result is 1. Otherwise it sends message 2 with the server's msg, the given
 * error, or a fixed parse-error text.
 */
package com.obnevan.net;

import android.content.Context;
import android.os.Handler;

import com.obnevan.utility.DebugLog;

import org.json.JSONObject;

public class GetBackCallback {

	private String logTag = "GetBackComplete";
	private Context context;
	private Handler handler;
	
	public GetBackCallback(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void onComplete(int responseCode, byte[] bytes, int received, boolean done, String error) {
		// A null body and done false both send message 2 with the caller's error.
		boolean isFailed = (bytes == null);
        if(isFailed) {
        	handler.sendMessage(handler.obtainMessage(2, error));
        } else {
	        if(done) {
	        	String getPasswordJson = new String(bytes);
	        	if (!isFailed) {
	        		DebugLog.log(logTag, "获取JSON数据内容是 ："+getPasswordJson);
	        		try {
						JSONObject jsonObject = new JSONObject(getPasswordJson);
						int result = jsonObject.getInt("result");
						String message = "";
						// Any result other than 1 needs msg. If msg is missing, the exception
						// sends message 2 with the fixed parse-error text instead.
						if (result != 1) {
							message = jsonObject.getString("msg");
							handler.sendMessage(handler.obtainMessage(2, message));
						}else {
							handler.sendMessage(handler.obtainMessage(1, "恭喜您，密码修改成功！"));
						}
					} catch (Exception e) {
						DebugLog.log(logTag, "获取JSON数据或解析异常 ："+e.getMessage());
						handler.sendMessage(handler.obtainMessage(2, "解析异常"));
					}
	        	}
	        } else {
	        	handler.sendMessage(handler.obtainMessage(2, error));
	        }
        }
	}
}
