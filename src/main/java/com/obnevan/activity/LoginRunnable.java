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
        activity.checkTask = new LoginCallback(activity.appContext, SplashScreen.handler);
        activity.loginTask = new LoginRequest(activity.appContext, activity.checkTask);
        String loginApi = "http://app.rewardsvc.example/flow-api/api/login";
        activity.loginTask.startRequest(activity.appContext, loginApi, strParams);
    }
}
