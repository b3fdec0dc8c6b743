/*
 * Turns the finished body of the phone-check request into one message on the supplied Handler. A
 * null response or a false success flag sends what 50 with the error text. Otherwise the body is
 * parsed as JSON: a "result" of 1 sends what 49 with "provinceCode", and any other result sends
 * what 50 with "msg".
 */
package com.obnevan.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.obnevan.utility.DebugLog;

import org.json.JSONObject;

/*
 * 校验手机号请求回调
 */
public class CheckPhoneCallback {

	private String TAG = "CheckPhoneComplete";
	private Context context;
	private Handler handler = null;
	
	/*构造函数*/
	public CheckPhoneCallback( Context _context,Handler hand) {
		this.context = _context;
		this.handler = hand;
	}

	/*请求完成回调事件*/
	public void onComplete(int id,byte[] response,int received,boolean success,String error){
		boolean hasError = response == null;
		if (hasError) {
			handler.sendMessage(handler.obtainMessage(50,error));
		} else if(!success){
			handler.sendMessage(handler.obtainMessage(50,error));
		}else {
			String result = new String(response);
			if (!hasError) {
				DebugLog.log(TAG,"获取JSON数据内容是 ："+result);
				int errorCode = 0;
				String msg = "";
				String provinceCode = "";
				try {
					// Malformed JSON or a missing key throws here or below. The catch then sends
					// what 50 with a fixed text, so the handler still gets one message for the
					// call.
					JSONObject obj = new JSONObject(result);
					errorCode = obj.getInt("result");
					if(errorCode!=1){
						msg = obj.getString("msg");
						handler.sendMessage(handler.obtainMessage(50,msg));
					}else{
						provinceCode = obj.getString("provinceCode");
						handler.sendMessage(handler.obtainMessage(49,provinceCode));
					}
				} catch (Exception e) {
					Log.i(TAG,"获取JSON数据或解析异常 ："+e.getMessage());
					handler.sendMessage(handler.obtainMessage(50,"操作异常"));
				}
			}
		}
	}

}
