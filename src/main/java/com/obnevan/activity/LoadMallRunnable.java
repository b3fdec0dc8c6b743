/*
 * Background task that logs OS parameters, built with argument 0, and posts them to the ad
 * endpoint. The new callback and request are stored on the exchange activity, the request in its
 * pending slot, before execution starts.
 */
package com.obnevan.activity;

import com.obnevan.net.MallCallback;
import com.obnevan.net.MallRequest;
import com.obnevan.utility.DebugLog;
import com.obnevan.utility.RequestParamBuilder;

class LoadMallRunnable implements Runnable {
    final ExchangeActivity activity;

    LoadMallRunnable(ExchangeActivity exchangeActivity) {
        activity = exchangeActivity;
    }

    @Override
    public void run() {
        String strParams = RequestParamBuilder.buildOsParams(0);
        DebugLog.log(activity.logTag, "getMallThread postData : " + strParams);
        String mallApi = "http://app.rewardsvc.example/flow-api/api/ad";
        activity.mallCallback = new MallCallback(activity.appContext);
        activity.pendingRequest = new MallRequest(activity.appContext, activity.mallCallback);
        activity.pendingRequest.execute(activity.appContext, mallApi, strParams);
    }
}
