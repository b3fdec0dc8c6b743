/*
 * Background task that asks the server to check a friend's phone number for the current user. It
 * builds the request parameters from the signed-in user id plus the activity's friend number and
 * verification step. It then stores a new callback and request on the activity before executing
 * the request.
 */
package com.obnevan.activity;

import com.obnevan.data.UserAccount;
import com.obnevan.net.CheckPhoneCallback;
import com.obnevan.net.CheckPhoneRequest;
import com.obnevan.utility.RequestParamBuilder;

class CheckPhoneRunnable implements Runnable {
    final DialogActivity activity;

    CheckPhoneRunnable(DialogActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public void run() {
        UserAccount userAccount = UserAccount.getInstance();
        String uid = userAccount.getUserId();
        String strParams = RequestParamBuilder.buildCheckPhoneParams(uid, activity.friendNumber, activity.verifyStep);
        activity.checkPhoneCallback = new CheckPhoneCallback(activity.appContext, activity.handler);
        activity.checkPhoneRequest = new CheckPhoneRequest(activity.appContext, activity.checkPhoneCallback);
        String checkPhoneApi = "http://app.rewardsvc.example/flow-api/api/checkPhone";
        activity.checkPhoneRequest.execute(activity.appContext, checkPhoneApi, strParams);
    }
}
