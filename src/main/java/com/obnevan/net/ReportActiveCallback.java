/*
 * Reports the result of the activation upload to the given Handler. A null response, a false
 * success flag or a parse error sends what 54. A "result" of 1 sends what 53 with "msg", and any
 * other result sends what 54 with "msg".
 */
package com.obnevan.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.obnevan.utility.DebugLog;

import org.json.JSONObject;

/*
 * 上报激活请求回调
 */
public class ReportActiveCallback {

	private String TAG = "ReportActiveComplete";
	private Context context;
	private Handler handler = null;
	
	/*构造函数*/
	public ReportActiveCallback( Context _context,Handler hand) {
		this.context = _context;
		this.handler = hand;
	}

	/*请求完成回调事件*/
	public void onComplete(int id,byte[] response,int received,boolean success,String error){
		boolean hasError = response == null;
		if (hasError) {
			handler.sendMessage(handler.obtainMessage(54,error));
		} else if(!success){
			handler.sendMessage(handler.obtainMessage(54,error));
		}else {
			String result = new String(response);
			if (!hasError) {
				DebugLog.log(TAG,"获取JSON数据内容是 ："+result);
				int errorCode = 0;
				String msg = "";
				try {
					JSONObject obj = new JSONObject(result);
					errorCode = obj.getInt("result");
					// "msg" is read before the result is checked. A success response without it
					// therefore goes to the catch and is reported as a parse failure.
					msg = obj.getString("msg");
					if(errorCode!=1){
						handler.sendMessage(handler.obtainMessage(54,msg));
					}else{
						handler.sendMessage(handler.obtainMessage(53,msg));
					}
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(54,"解析异常"));
					Log.i(TAG,"获取JSON数据或解析异常 ："+e.getMessage());
				}
			}
		}
	}

}
