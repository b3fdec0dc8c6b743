/*
 * Interprets an order response and reports it to the handler given at construction, not to an
 * activity's static handler. Null data, a failed flag, a non-zero result or any exception posts
 * message 64 with error text. A result equal to "0" reads the order ID and check flag and posts
 * message 57, carrying them in a Bundle under the keys orderId and isCheck.
 */
package com.obnevan.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obnevan.utility.DebugLog;

import org.json.JSONObject;

public class OrderCallback {

    private String logTag = "GetOrderComplete";
    private Context context;
    private Handler handler;

    public OrderCallback(Context context, Handler handler) {
        this.context   = context;
        this.handler   = handler;
    }

    public void onComplete(int requestId, byte[] data,
                           int receivedLength, boolean succeeded, String errorMsg) {

        boolean data_is_null = (data == null);
        if (data_is_null) {
            handler.sendMessage(handler.obtainMessage(64, errorMsg));
        } else if (!succeeded) {
            handler.sendMessage(handler.obtainMessage(64, errorMsg));
        } else {

            // Decoded with the platform default charset.
            String jsondat = new String(data);
            if (!data_is_null) {
                DebugLog.log(logTag, "获取JSON数据内容是 ：" + jsondat);
                try {
                    JSONObject jsonobj = new JSONObject(jsondat);
                    // Success is a result of "0". Android's org.json getString coerces a numeric 0
                    // to "0", so either form passes. Any other value posts the server's msg under
                    // 64.
                    if (!jsonobj.getString("result").equalsIgnoreCase("0")) {
                        String msg = jsonobj.getString("msg");
                        handler.sendMessage(handler.obtainMessage(64, msg));
                    } else {
                        String orderidStr = jsonobj.getString("orderid");
                        // A missing orderid, or a check value that is not an integer, throws and
                        // is reported as a parse error under 64.
                        int ischeck = jsonobj.getInt("check");

                        Message msg = handler.obtainMessage();
                        msg.what = 57;

                        // The receiver must read the order ID and check flag from the message's
                        // data Bundle, not from its obj field.
                        Bundle b = new Bundle();
                        b.putString("orderId",orderidStr);
                        b.putInt("isCheck",ischeck);
                        msg.setData(b);

                        handler.sendMessage(msg);

                    }
                } catch (Exception e) {
                    DebugLog.log(logTag, "获取JSON数据或解析异常 ：" + e.getMessage());
                    String msg = "解析异常";
                    handler.sendMessage(handler.obtainMessage(64, msg));
                }

            }
        }
    }

}
