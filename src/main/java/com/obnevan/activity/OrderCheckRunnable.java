/*
 * Runnable that submits the SMS verification code for an order. It picks the target user, builds
 * encrypted verify parameters from the dialog's order fields and typed code, sets the operator,
 * then posts a check request to a URL assembled from Config. Replies go to the dialog's handler.
 */
package com.obnevan.activity;

import com.obnevan.Config;
import com.obnevan.data.UserAccount;
import com.obnevan.net.OrderCheckCallback;
import com.obnevan.net.OrderCheckRequest;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.RequestParamBuilder;

class OrderCheckRunnable implements Runnable {
    final DialogActivity activity;

    OrderCheckRunnable(DialogActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public void run() {
        String uid;
        // When the order is a gift, the friend's number is the uid; otherwise the logged-in user's
        // id from UserAccount is used.
        if (activity.givingToFriend) {
            uid = activity.friendNumber;
        } else {
            uid = UserAccount.getInstance().getUserId();
        }
        // Reads the verify-code field's current text, so the field must be filled before this
        // runnable starts.
        String strParams = RequestParamBuilder.buildEncryptedVerifyParams(activity.appContext, uid, activity.teleProductCode,
                activity.orderId, activity.verifyCodeInput.getText().toString());
        // setOperator runs before the URL is formatted, and the URL takes Config.apiName and
        // Config.provinceCode in that order.
        AppUtils.setOperator(activity.teleCode, activity.subProvince);
        String url = String.format("http://api.rewardsvc.example/%s/%s/check", Config.apiName, Config.provinceCode);
        // Unlike the user-info tasks, the reply goes to the dialog's instance handler.
        OrderCheckCallback orderCallback = new OrderCheckCallback(activity.appContext, activity.handler);
        OrderCheckRequest orderRequest = new OrderCheckRequest(activity.appContext, orderCallback);
        orderRequest.execute(activity.appContext, url, strParams);
    }
}
