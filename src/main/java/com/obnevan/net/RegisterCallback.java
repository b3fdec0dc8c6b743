/*
 * Converts the registration response into a Handler message. A null response, a false success flag
 * or a parse error sends what 22 with a text. A "result" of 1 sends what 21 with a fixed success
 * text. Any other result sends what 22 with "msg", plus the numeric result in the message's data
 * Bundle under "errorCode".
 */
package com.obnevan.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obnevan.utility.DebugLog;

import org.json.JSONObject;

/*
 * 注册请求回调
 */
public class RegisterCallback {

	private String TAG = "RegisterComplete";
	private Context context;
	private Handler handler;
	
	/*构造函数*/
	public RegisterCallback( Context _context,Handler hand) {
		this.context = _context;
		this.handler = hand;
	}

	/*请求完成回调事件*/
	public void onComplete(int id,byte[] response,int received,boolean success,String error){
		boolean hasError = response == null;
		if (hasError) {
			handler.sendMessage(handler.obtainMessage(22,error));
		} else if(!success){
			handler.sendMessage(handler.obtainMessage(22,error));
		}else {
			String result = new String(response);
			if (!hasError) {
				DebugLog.log(TAG,"获取JSON数据内容是 ："+result);
				int errorCode = 0;
				String msg = "";
				try {
					JSONObject obj = new JSONObject(result);
					errorCode = obj.getInt("result");
					if(errorCode!=1){
						msg = obj.getString("msg");
						Message message = handler.obtainMessage();
						message.what = 22;
						message.obj = msg;
						// The Bundle lets the handler tell failure results apart, which
						// obtainMessage(what, obj) alone cannot carry.
						Bundle data = new Bundle(); 
						data.putInt("errorCode", errorCode);
						message.setData(data);
						handler.sendMessage(message);
					}else{
						handler.sendMessage(handler.obtainMessage(21,"恭喜您，注册成功"));
					}
				} catch (Exception e) {
					DebugLog.log(TAG,"获取JSON数据或解析异常 ："+e.getMessage());
					handler.sendMessage(handler.obtainMessage(22,"解析异常"));
				}
			}
		}
	}

}
