/*
 * Relays the outcome of a user check to the Handler supplied by the caller. It sends message 70
 * with the server's result value on success, or message 71 with an error text otherwise.
 */
package com.obnevan.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.obnevan.utility.DebugLog;

import org.json.JSONObject;

public class CheckUserCallback {

	private String logTag = "CheckUserComplete";
	private Context context;
	private Handler handler = null;
	
	public CheckUserCallback(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void onComplete(int responseCode, byte[] bytes, int received, boolean done, String error) {
		// A null body and done false both end as message 71 with the error passed in, so the JSON
		// branch runs only for a finished body.
		boolean isFailed = (bytes == null);
        if(isFailed) {
        	handler.sendMessage(handler.obtainMessage(71, error));
        } else {
	        if(done) {
	        	//用户检测是否通过完成
	        	String userCheckResult = new String(bytes);
	        	if (!isFailed) {
	        		DebugLog.log(logTag, "获取JSON数据内容是 ："+userCheckResult);
	        		try {
						JSONObject jsonObject = new JSONObject(userCheckResult);
						// The result value is forwarded as is, and whoever handles message 70
						// decides whether the check passed. Bad JSON or a missing field goes to
						// the catch and becomes message 71 with a fixed text.
						String result = jsonObject.getString("result");
						handler.sendMessage(handler.obtainMessage(70, result));
					} catch (Exception e) {
						Log.i(logTag, "获取JSON数据或解析异常 ："+e.getMessage());
						handler.sendMessage(handler.obtainMessage(71, "操作异常"));
					}
	        	}
	        } else {
	          //用户检测是否通过失败
	        	handler.sendMessage(handler.obtainMessage(71, error));
	        }
        }
	}
}
