/*
 * Background task that posts channel parameters to the update endpoint. It logs the parameter
 * string under the settings activity's log tag, then creates a fresh callback and request, keeps
 * both on the activity, and executes the request with the application context.
 */
package com.obnevan.activity;

import com.obnevan.net.CheckUpdateCallback;
import com.obnevan.net.CheckUpdateRequest;
import com.obnevan.utility.DebugLog;
import com.obnevan.utility.RequestParamBuilder;

class CheckUpdateRunnable implements Runnable {
    final SettingActivity activity;

    CheckUpdateRunnable(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void run() {
        String strParams = RequestParamBuilder.buildChannelParams();
        DebugLog.log(activity.logTag, "checkUpateThread postData = " + strParams);
        activity.checkUpdateCallback = new CheckUpdateCallback(activity.appContext);
        activity.checkUpdateRequest = new CheckUpdateRequest(activity.appContext, activity.checkUpdateCallback);
        String updateApi = "http://app.rewardsvc.example/flow-api/api/update";
        activity.checkUpdateRequest.execute(activity.appContext, updateApi, strParams);
    }
}
