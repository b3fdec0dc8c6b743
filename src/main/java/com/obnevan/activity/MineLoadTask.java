/*
 * Runnable for MineActivity that requests user info with query parameters from RequestParamBuilder
 * and delivers the reply through the static MineActivity.uiHandler.
 */
package com.obnevan.activity;

import com.obnevan.net.UserInfoCallback;
import com.obnevan.net.UserInfoRequest;
import com.obnevan.utility.RequestParamBuilder;

class MineLoadTask implements Runnable {
    final MineActivity activity;

    MineLoadTask(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String strParams = RequestParamBuilder.buildQueryParams();
        // The handler is static, so the callback is tied to the class's shared handler rather than
        // to this instance; the context comes from appContext.
        UserInfoCallback userInfoCallback = new UserInfoCallback(activity.appContext, MineActivity.uiHandler);
        UserInfoRequest userInfoRequest = new UserInfoRequest(activity.appContext, userInfoCallback);
        String userInfoApi = "http://app.rewardsvc.example/flow-api/api/userInfo";
        userInfoRequest.startRequest(activity.appContext, userInfoApi, strParams);
    }
}
