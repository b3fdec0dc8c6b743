/*
 * Handles the end of a user-info request. A null body or failure posts message 55 with the given
 * error. A JSON body with result 1 stores the exchanged and saved counts in UserAccount and
 * preferences, then posts 56 with the server's msg. Any other result or a parse error posts 55.
 * This runs on the request's worker thread, and the Handler carries the outcome to its own thread.
 */
package com.obnevan.net;

import android.content.Context;
import android.os.Handler;

import com.obnevan.data.UserAccount;
import com.obnevan.utility.DebugLog;
import com.obnevan.utility.PreferenceUtils;

import org.json.JSONObject;

public class UserInfoCallback {
	private Context context;
	private Handler handler;
	private String logTag = "GetUserInfoComplete";
	public UserInfoCallback(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}
	public void onComplete(int resultCode, byte[] data, int totalSize, boolean success, String errorMsg)
	{
		boolean isOk = true;
		if(data == null) isOk = false;
		// A null body and success false both post the caller's errorMsg.
		if(!isOk)
		{
			//提示信息
			handler.sendMessage(handler.obtainMessage(55, errorMsg));
			return;
		}
		else if(!success)
		{
			//提示信息
			handler.sendMessage(handler.obtainMessage(55, errorMsg));
			return;
		}
		// new String uses the platform default charset; UserInfoRequest passes the bytes on
		// unchanged.
		String message = new String(data);
		if(isOk)
		{
			//解析JSON数据
			DebugLog.log(logTag, "获取JSON数据内容是 ：" + message);
			int errorCode = 0;
			int exchanged;
			int saved;
			String errmsg = "";
			try
			{
				JSONObject json = new JSONObject(message);
				errorCode = json.getInt("result");
				// msg is read before result is checked, so a reply without msg counts as a parse
				// error even when result is 1.
				errmsg = json.getString("msg");
				if(errorCode == 1)
				{
					exchanged = json.getInt("exchanged");
					saved = json.getInt("saved");
					// Account and preferences are updated before message 56 is posted, so the
					// handler sees the new counts.
					UserAccount.getInstance().setPoints(exchanged);
					UserAccount.getInstance().setBonusPoints(saved);
					PreferenceUtils.setExchanged(context, exchanged);
					PreferenceUtils.setSaved(context, saved);
				}
				else
				{
					handler.sendMessage(handler.obtainMessage(55, errmsg));
					return;
				}
			}
			catch(Exception e)
			{
				DebugLog.log(logTag, "获取JSON数据或解析异常 ：" + e.getMessage());
				handler.sendMessage(handler.obtainMessage(55, "解析异常"));
				return;
			}
			if(errorCode == 1)
			{
				DebugLog.log(logTag, "errorCode = 1");
				handler.sendMessage(handler.obtainMessage(56, errmsg));
			}
		}
	}
}
