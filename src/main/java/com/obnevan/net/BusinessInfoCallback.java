/*
 * Turns the outcome of a business-info request into either an order load or an error posted as
 * message 38 on OrderActivity.handler. A null body or an unfinished transfer forwards the error it
 * was given. A finished body is parsed as JSON, and its result field picks the branch.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.activity.OrderActivity;
import com.obnevan.data.OrderListLoader;
import com.obnevan.utility.DebugLog;

import org.json.JSONObject;

public class BusinessInfoCallback {

	private String logTag = "GetBusinessInfoComplete";
	private Context context;
	
	public BusinessInfoCallback(Context context) {
		this.context = context;
	}

	public void onComplete(int responseCode, byte[] bytes, int received, boolean done, String error) {
		// A null body and done false both post message 38 with the error passed in, so only a
		// complete body reaches the JSON parser.
		boolean isFailed = (bytes == null);
        if(isFailed) {
        	OrderActivity.handler.sendMessage(OrderActivity.handler.obtainMessage(38, error));
        } else {
	        if(done) {
	        	// new String without a charset decodes with the platform default charset.
	        	String businessInfoJson = new String(bytes);
	        	if (!isFailed) {
	        		DebugLog.log(logTag, "获取JSON数据内容是 ："+businessInfoJson);
	        		try {
						JSONObject jsonObject = new JSONObject(businessInfoJson);
						int result = jsonObject.getInt("result");
						// Only result 1 loads orders, and it hands over the whole JSON text rather
						// than the parsed object; any other value posts the server's msg.
						// Malformed JSON, a missing result or msg field, or an exception thrown
						// inside loadOrders all fall into the catch below.
						if (result == 1) {
							OrderListLoader.loadOrders(context, businessInfoJson);
						}else {
							String message = jsonObject.getString("msg");
							OrderActivity.handler.sendMessage(OrderActivity.handler.obtainMessage(38, message));
						}
					} catch (Exception e) {
						DebugLog.log(logTag, "获取JSON数据或解析异常 ："+e.getMessage());
						OrderActivity.handler.sendMessage(OrderActivity.handler.obtainMessage(38, "解析异常"));
					}
	        	}
	        } else {
	        	OrderActivity.handler.sendMessage(OrderActivity.handler.obtainMessage(38, error));
	        }
        }
	}
}
