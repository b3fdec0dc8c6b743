package com.obnevan.activity;

import com.obnevan.net.LoginHandler;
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
        activity.loginHandler = new LoginHandler(activity.appContext, SplashScreen.handler);
        activity.loginRequest = new LoginRequest(activity.appContext, activity.loginHandler);
        String loginApi = "http://app.rewardsvc.example/flow-api/api/login";
        activity.loginRequest.startRequest(activity.appContext, loginApi, strParams);
    }
}
