/*
 * Turns the report response into a Handler message. A null response, a false success flag, a
 * "result" other than 1 (with its "msg") or a parse error sends what 40. A "result" of 1 sends
 * what 39 with a fixed text.
 */
package com.obnevan.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.obnevan.utility.DebugLog;

import org.json.JSONObject;

/*
 * 上报请求回调
 */
public class ReportCallback {

	private String TAG = "ReportComplete";
	private Context context;
	private Handler handler = null;
	
	/*构造函数*/
	public ReportCallback( Context _context,Handler hand) {
		this.context = _context;
		this.handler = hand;
	}

	/*请求完成回调事件*/
	public void onComplete(int id,byte[] response,int received,boolean success,String error){
		boolean hasError = response == null;
		if (hasError) {
			handler.sendMessage(handler.obtainMessage(40,error));
		} else if(!success){
			handler.sendMessage(handler.obtainMessage(40,error));
		}else {
			String result = new String(response);
			if (!hasError) {
				DebugLog.log(TAG,"获取JSON数据内容是 ："+result);
				int errorCode = 0;
				String msg = "";
				try {
					JSONObject obj = new JSONObject(result);
					errorCode = obj.getInt("result");
					// "msg" is read only on failure, so a success response needs just the "result"
					// key.
					if(errorCode!=1){
						msg = obj.getString("msg");
						handler.sendMessage(handler.obtainMessage(40,msg));
					}else{
						handler.sendMessage(handler.obtainMessage(39,"操作已成功！"));
					}
				} catch (Exception e) {
					Log.i(TAG,"获取JSON数据或解析异常 ："+e.getMessage());
					handler.sendMessage(handler.obtainMessage(40,"解析异常"));
				}
			}
		}
	}
}
