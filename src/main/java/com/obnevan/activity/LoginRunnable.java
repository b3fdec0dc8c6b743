/*
 * Background task that posts registration parameters to the login endpoint. Its callback is bound
 * to the splash screen's static handler. Both callback and request are kept on the activity, and
 * the request is started with startRequest.
 */
package com.obnevan.activity;

import com.obnevan.net.LoginCallback;
import com.obnevan.net.LoginRequest;
import com.obnevan.utility.RequestParamBuilder;

class LoginRunnable implements Runnable {
    final SplashScreen activity;

    LoginRunnable(SplashScreen splashScreen) {
        activity = splashScreen;
    }

    @Override
    public void run() {
        String strParams = RequestParamBuilder.buildRegisterParams();
        activity.loginCallback = new LoginCallback(activity.appContext, SplashScreen.handler);
        activity.loginRequest = new LoginRequest(activity.appContext, activity.loginCallback);
        String loginApi = "http://app.rewardsvc.example/flow-api/api/login";
        activity.loginRequest.startRequest(activity.appContext, loginApi, strParams);
    }
}
