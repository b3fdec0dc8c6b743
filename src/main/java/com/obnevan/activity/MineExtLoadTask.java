/*
 * Runnable for MineExtActivity that requests user info with query parameters from
 * RequestParamBuilder and delivers the reply through the static MineExtActivity.handler.
 */
package com.obnevan.activity;

import com.obnevan.net.UserInfoCallback;
import com.obnevan.net.UserInfoRequest;
import com.obnevan.utility.RequestParamBuilder;

class MineExtLoadTask implements Runnable {
    final MineExtActivity activity;

    MineExtLoadTask(MineExtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String strParams = RequestParamBuilder.buildQueryParams();
        // This task reads the activity's context field, where the Logo, Main and Mine tasks read
        // appContext; callback, request and startRequest all get that same context.
        UserInfoCallback userInfoCallback = new UserInfoCallback(activity.context, MineExtActivity.handler);
        UserInfoRequest userInfoRequest = new UserInfoRequest(activity.context, userInfoCallback);
        String userInfoApi = "http://app.rewardsvc.example/flow-api/api/userInfo";
        userInfoRequest.startRequest(activity.context, userInfoApi, strParams);
    }
}
