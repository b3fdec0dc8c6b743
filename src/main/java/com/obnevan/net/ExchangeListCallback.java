/*
 * Turns the body of an exchange-list response into loaded data or an error message for
 * ExchangeListActivity. Null data or a failed flag posts message 48 with the given error text to
 * the activity's static handler. Otherwise the body is parsed as JSON. A result of 1 hands the raw
 * text to one of two loaders, chosen by the activity's static activityType. Any other result posts
 * the server's msg under 48.
 */
package com.obnevan.net;

import android.content.Context;

import com.obnevan.activity.ExchangeListActivity;
import com.obnevan.data.ExchangeListLoader;
import com.obnevan.data.ExchangedListLoader;
import com.obnevan.utility.DebugLog;

import org.json.JSONObject;

public class ExchangeListCallback {

    private String logTag = "GetExchangeListComplete";
    private Context context;

    public ExchangeListCallback(Context context) {
        this.context = context;
    }

    public void onComplete(int id, byte[] bytes, int receivedLength, boolean succeeded, String errorMsg) {
        // Null data comes from a retry task that gave up, and it arrives together with that task's
        // error text.
        boolean isDataNull = bytes == null;
        if (isDataNull) {
            ExchangeListActivity.handler.sendMessage(ExchangeListActivity.handler.obtainMessage(48, errorMsg));
        } else if (!succeeded) {
            ExchangeListActivity.handler.sendMessage(ExchangeListActivity.handler.obtainMessage(48, errorMsg));
        } else {
            // Decoded with the platform default charset.
            String jsonResult = new String(bytes);
            if (!isDataNull) {
                DebugLog.log(logTag, "获取JSON数据内容是 ：" + jsonResult);
                try {
                    JSONObject jo = new JSONObject(jsonResult);
                    if (jo.getInt("result") == 1) {
                        // Only types 288 and 289 load anything. Any other value drops a successful
                        // response without posting a message.
                        if (ExchangeListActivity.activityType == 288) {
                            ExchangeListLoader.loadExchanges(context, jsonResult);
                        } else if (ExchangeListActivity.activityType == 289) {
                            ExchangedListLoader.parseExchangedList(context, jsonResult);
                        }
                    } else {
                        errorMsg = jo.getString("msg");
                        ExchangeListActivity.handler.sendMessage(ExchangeListActivity.handler
                                .obtainMessage(48, errorMsg));
                    }
                } catch (Exception e) {
                    DebugLog.log(logTag, "获取JSON数据或解析异常 ：" + e.getMessage());
                    // Any exception ends here, including one thrown by a loader or by a missing
                    // msg field. The error text is then replaced with a fixed parse-error message.
                    errorMsg = "解析异常";
                    ExchangeListActivity.handler.sendMessage(ExchangeListActivity.handler.obtainMessage(48,
                            errorMsg));
                }

            }
        }
    }

}
