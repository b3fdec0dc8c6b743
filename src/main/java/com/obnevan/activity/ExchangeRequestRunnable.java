/*
 * Background task that picks an endpoint and parameters by the activity's dialog type, then sends
 * them through a new report request whose callback holds the activity's handler. Types 147 to 149
 * post the current product code to the pay result endpoint. Type 288 exchanges a tele product for
 * the user or a friend, and type 289 exchanges by product id with an order note.
 */
package com.obnevan.activity;

import com.obnevan.net.ReportCallback;
import com.obnevan.net.ReportRequest;
import com.obnevan.utility.RequestParamBuilder;

class ExchangeRequestRunnable implements Runnable {
    final DialogActivity activity;

    ExchangeRequestRunnable(DialogActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public void run() {
        // Any other dialog type leaves both strings empty, and the request still runs with them.
        String strParams = "";
        String url = "";
        switch (activity.dialogType) {
            case 147:
            case 148:
            case 149:
                strParams = RequestParamBuilder.buildProductIdParams(activity.teleProductCode);
                url = "http://app.rewardsvc.example/flow-api/api/payResult";
                break;
            case 288:
                // Fields are refreshed from the launching intent here; a missing id extra becomes
                // -1.
                activity.teleProductCode = activity.intent.getStringExtra("teleProductCode");
                activity.itemId = activity.intent.getIntExtra("id", -1);
                if (activity.givingToFriend) {
                    // The second argument is 1 when giving to a friend and 0 for the user, who is
                    // sent with an empty number.
                    strParams = RequestParamBuilder.buildReceiverParams(activity.teleProductCode, 1, activity.friendNumber, activity.itemId);
                } else {
                    strParams = RequestParamBuilder.buildReceiverParams(activity.teleProductCode, 0, "", activity.itemId);
                }
                url = "http://app.rewardsvc.example/flow-api/api/exchange";
                break;
            case 289:
                activity.productId = activity.intent.getIntExtra("productId", -1);
                activity.itemId = activity.intent.getIntExtra("id", -1);
                strParams = RequestParamBuilder.buildProductReceiverParams(activity.productId, 1, activity.orderNote, activity.itemId);
                url = "http://app.rewardsvc.example/flow-api/api/exchange";
                break;
            default:
                break;
        }
        activity.reportCallback = new ReportCallback(activity.appContext, activity.handler);
        activity.reportRequest = new ReportRequest(activity.appContext, activity.reportCallback);
        activity.reportRequest.execute(activity.appContext, url, strParams);
    }
}
