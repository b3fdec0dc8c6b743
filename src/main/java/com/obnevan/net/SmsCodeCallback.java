package com.obnevan.net;

import android.content.Context;
import android.os.Handler;

import com.obnevan.utility.DebugLog;

import org.json.JSONObject;

/**
 * Turns the bytes passed to onComplete into messages for the given Handler. Every failure posts
 * what 18 on it; success posts nothing.
 */
public class SmsCodeCallback {
	
	private Context context;
	private Handler handler;
	private String logTag = "GetSmsCodeComplete";
	
	public SmsCodeCallback(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}
	/**
	 * data is null when the retry task gives up; success false is sent together with that null,
	 * so both branches post the errorMsg it passes.
	 */
	public void onComplete(int resultCode, byte[] data, int totalSize, boolean success, String errorMsg)
	{
		boolean isOk = true;
		if(data == null) isOk = false;
		if(!isOk)
		{
			//提示信息
			handler.sendMessage(handler.obtainMessage(18, errorMsg));
			return;
		}
		else if(!success)
		{
			//提示信息
			handler.sendMessage(handler.obtainMessage(18, errorMsg));
			return;
		}
		String message = new String(data);
		if(isOk)
		{
			//解析JSON数据
			DebugLog.log(logTag, "获取JSON数据内容是 ：" + message);
			try
			{
				JSONObject json = new JSONObject(message);
				int errorCode = json.getInt("result");
				// Any "result" other than 1 counts as failure.
				if(errorCode != 1)
				{
					handler.sendMessage(handler.obtainMessage(18, "获取短信验证码失败"));
				}
			}
			catch(Exception e)
			{
				DebugLog.log(logTag, "获取JSON数据或解析异常 ：" + e.getMessage());
				handler.sendMessage(handler.obtainMessage(18, "获取短信验证码异常"));
				return;
			}
		}
	}
}
