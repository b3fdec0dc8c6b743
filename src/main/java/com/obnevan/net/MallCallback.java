/*
 * Turns the body of a mall-data response into loaded data or an error message for
 * ExchangeActivity. Null data or a failed flag posts message 52 with the given error text to the
 * activity's static handler. A parsed JSON result of 1 passes the raw text to
 * MallDataParser.loadMallData, and any other result posts the server's msg. Any exception,
 * including one thrown by the parser, posts a fixed parse-error message. Both error cases use
 * message 52.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.activity.ExchangeActivity;
import com.obnevan.data.MallDataParser;
import com.obnevan.utility.DebugLog;

import org.json.JSONObject;

public class MallCallback {

    private String logTag = "GetMallComplete";
    private Context context;

    public MallCallback(Context context) {
        this.context   = context;
    }

    public void onComplete(int requestId, byte[] data,
                           int receivedLength, boolean succeeded, String errorMsg) {

        boolean data_is_null = (data == null);
        if (data_is_null) {
            ExchangeActivity.handler.sendMessage(ExchangeActivity.handler.obtainMessage(52, errorMsg));
        } else if (!succeeded) {
            ExchangeActivity.handler.sendMessage(ExchangeActivity.handler.obtainMessage(52, errorMsg));
        } else {

            // Decoded with the platform default charset before JSON parsing.
            String jsondat = new String(data);
            if (!data_is_null)
            {
                DebugLog.log(logTag, "获取JSON数据内容是 ：" + jsondat);
                try {
                    JSONObject jsonobj = new JSONObject(jsondat);
                    if (jsonobj.getInt("result") == 1) {
                        MallDataParser.loadMallData(context, jsondat);
                    } else {
                        String msg = jsonobj.getString("msg");
                        ExchangeActivity.handler.sendMessage(ExchangeActivity.handler.obtainMessage(52, msg));
                    }
                } catch (Exception e) {
                    // A missing result or msg field also lands here, because getInt and getString
                    // throw when the key is absent.
                    DebugLog.log(logTag, "获取JSON数据或解析异常 ：" + e.getMessage());
                    String msg = "解析异常";
                    ExchangeActivity.handler.sendMessage(ExchangeActivity.handler.obtainMessage(52, msg));
                }

            }
        }
    }

}
