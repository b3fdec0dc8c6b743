/*
 * Background task that places an order for the current tele product code. The encrypted sell
 * parameters name the friend's number when giving to a friend, and the signed-in user's id
 * otherwise. The operator is set from the tele code and sub-province before the URL is built from
 * Config.apiName and Config.provinceCode.
 */
package com.obnevan.activity;

import com.obnevan.Config;
import com.obnevan.data.UserAccount;
import com.obnevan.net.OrderCallback;
import com.obnevan.net.OrderRequest;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.RequestParamBuilder;

class SubmitOrderRunnable implements Runnable {
    final DialogActivity activity;

    SubmitOrderRunnable(DialogActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public void run() {
        String strParams;
        if (activity.givingToFriend) {
            strParams = RequestParamBuilder.buildEncryptedSellParams(activity.appContext, activity.friendNumber, activity.teleProductCode);
        } else {
            String uid = UserAccount.getInstance().getUserId();
            strParams = RequestParamBuilder.buildEncryptedSellParams(activity.appContext, uid, activity.teleProductCode);
        }
        AppUtils.setOperator(activity.teleCode, activity.subProvince);
        String url = String.format("http://api.rewardsvc.example/%s/%s/order", Config.apiName, Config.provinceCode);
        // The callback and request here are local variables, unlike the other tasks, which keep
        // theirs on the activity.
        OrderCallback orderCallback = new OrderCallback(activity.appContext, activity.handler);
        OrderRequest orderRequest = new OrderRequest(activity.appContext, orderCallback);
        orderRequest.execute(activity.appContext, url, strParams);
    }
}
