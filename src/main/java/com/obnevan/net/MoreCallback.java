/*
 * Turns the body of a "more" response into loaded data or an error message for MoreActivity. Null
 * data or a failed flag posts message 2 with the given error text to the activity's static
 * handler. A parsed JSON result of 1 hands the raw text to MallDataParser.loadMoreData. Any other
 * result posts the server's msg, and any exception, including one from the parser, posts a fixed
 * parse-error message. Both error cases use message 2.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.activity.MoreActivity;
import com.obnevan.data.MallDataParser;
import com.obnevan.utility.DebugLog;

import org.json.JSONObject;

public class MoreCallback {

    private String logTag = "GetMoreComplete";
    private Context context;

    public MoreCallback(Context context) {
        this.context   = context;
    }

    public void onComplete(int requestId, byte[] data,
                           int receivedLength, boolean succeeded, String errorMsg) {

        boolean data_is_null = (data == null);
        if (data_is_null) {
            MoreActivity.handler.sendMessage(MoreActivity.handler.obtainMessage(2, errorMsg));
        } else if (!succeeded) {
            MoreActivity.handler.sendMessage(MoreActivity.handler.obtainMessage(2, errorMsg));
        } else {

            // Decoded with the platform default charset.
            String jsondat = new String(data);
            if (!data_is_null) {
                DebugLog.log(logTag, "获取JSON数据内容是 ：" + jsondat);
                try {
                    JSONObject jsonobj = new JSONObject(jsondat);
                    if (jsonobj.getInt("result") == 1) {
                        MallDataParser.loadMoreData(context, jsondat);

                    } else {
                        String msg = jsonobj.getString("msg");
                        MoreActivity.handler.sendMessage(MoreActivity.handler.obtainMessage(2, msg));
                    }
                } catch (Exception e) {
                    // Missing result or msg keys also arrive here, because getInt and getString
                    // throw when a key is absent.
                    DebugLog.log(logTag, "获取JSON数据或解析异常 ：" + e.getMessage());
                    String msg = "解析异常";
                    MoreActivity.handler.sendMessage(MoreActivity.handler.obtainMessage(2, msg));
                }

            }
        }
    }

}
