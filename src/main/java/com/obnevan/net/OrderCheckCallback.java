/*
 * Interprets an order-check response for the handler given at construction. Null data, a failed
 * flag, a result other than "0", or any parsing exception posts message 66 with error text. A
 * result of "0" posts message 65 with a fixed success text. Android's org.json also returns "0"
 * from getString for a numeric 0.
 */
package com.obnevan.net;

import android.content.Context;
import android.os.Handler;

import com.obnevan.utility.DebugLog;

import org.json.JSONObject;

public class OrderCheckCallback {

    private String logTag = "GetOrderCheckComplete";
    private Context context;
    private Handler handler;

    public OrderCheckCallback(Context context, Handler handler) {
        this.context   = context;
        this.handler   = handler;
    }

    public void onComplete(int requestId, byte[] data,
                           int receivedLength, boolean succeeded, String errorMsg) {

        boolean data_is_null = (data == null);
        if (data_is_null) {
            handler.sendMessage(handler.obtainMessage(66, errorMsg));
        } else if (!succeeded) {
            handler.sendMessage(handler.obtainMessage(66, errorMsg));
        } else {

            // Decoded with the platform default charset.
            String jsondat = new String(data);
            if (!data_is_null) {
                DebugLog.log(logTag, "获取JSON数据内容是 ：" + jsondat);
                try {
                    JSONObject jsonobj = new JSONObject(jsondat);
                    if (!jsonobj.getString("result").equalsIgnoreCase("0")) {
                        String msg = jsonobj.getString("msg");
                        handler.sendMessage(handler.obtainMessage(66, msg));
                    } else {
                        handler.sendMessage(handler.obtainMessage(65, "订购成功"));
                    }
                } catch (Exception e) {
                    // A missing result or msg key also lands here, because getString throws when
                    // the key is absent.
                    DebugLog.log(logTag, "获取JSON数据或解析异常 ：" + e.getMessage());
                    String msg = "解析异常";
                    handler.sendMessage(handler.obtainMessage(66, msg));
                }

            }
        }
    }

}
