/*
 * Reports the outcome of a feedback submission to FeedbackActivity.handler. It sends message 35
 * with a fixed success text when result is 1, and message 36 with an error text in every other
 * case.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.activity.FeedbackActivity;
import com.obnevan.utility.DebugLog;

import org.json.JSONObject;

public class FeedbackCallback {

private String logTag = "FeedbackComplete";
	
	private Context context;
	
	public FeedbackCallback(Context context) {
		this.context = context;
	}

	public void onComplete(int responseCode, byte[] bytes, int received, boolean done, String error) {
		boolean isFailed = (bytes == null);
        if(isFailed) {
        	FeedbackActivity.handler.sendMessage(FeedbackActivity.handler.obtainMessage(36, error));
        } else {
	        if(done) {
	        	String feedbackJson = new String(bytes);
	        	if (!isFailed) {
	        		DebugLog.log(logTag, "获取JSON数据内容是 ："+feedbackJson);
	        		String message = "";
	        		// result starts at -1, and msg is read only when the server returns -1. Any
	        		// other value besides 1, for example 0, sends message 36 with an empty text.
	        		int result = -1;
	        		try {
						JSONObject jsonObject = new JSONObject(feedbackJson);
						result = jsonObject.getInt("result");
						if (result == -1) {
							message = jsonObject.getString("msg");
						}
					} catch (Exception e) {
						DebugLog.log(logTag, "获取JSON数据或解析异常 ："+e.getMessage());
						FeedbackActivity.handler.sendMessage(FeedbackActivity.handler.obtainMessage(36, "解析异常"));
						// Returning here stops a parse failure from also sending the message
						// chosen below.
						return;
					}
					if (result == 1) {
						FeedbackActivity.handler.sendMessage(FeedbackActivity.handler.obtainMessage(35, "反馈成功，感谢您的支持！"));
					} else {
						FeedbackActivity.handler.sendMessage(FeedbackActivity.handler.obtainMessage(36, message));
					}
	        	}
	        } else {
	        	FeedbackActivity.handler.sendMessage(FeedbackActivity.handler.obtainMessage(36, error));
	        }
        }
	}
}
