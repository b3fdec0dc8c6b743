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
                activity.teleProductCode = activity.intent.getStringExtra("teleProductCode");
                activity.resultCodeB = activity.intent.getIntExtra("id", -1);
                if (activity.finishing) {
                    strParams = RequestParamBuilder.buildReceiverParams(activity.teleProductCode, 1, activity.giveNote, activity.resultCodeB);
                } else {
                    strParams = RequestParamBuilder.buildReceiverParams(activity.teleProductCode, 0, "", activity.resultCodeB);
                }
                url = "http://app.rewardsvc.example/flow-api/api/exchange";
                break;
            case 289:
                activity.resultCodeA = activity.intent.getIntExtra("productId", -1);
                activity.resultCodeB = activity.intent.getIntExtra("id", -1);
                strParams = RequestParamBuilder.buildProductReceiverParams(activity.resultCodeA, 1, activity.orderNote, activity.resultCodeB);
                url = "http://app.rewardsvc.example/flow-api/api/exchange";
                break;
            default:
                break;
        }
        activity.orderRequest = new ReportCallback(activity.appContext, activity.handler);
        activity.queryRequest = new ReportRequest(activity.appContext, activity.orderRequest);
        activity.queryRequest.execute(activity.appContext, url, strParams);
    }
}
