/*
 * On a refresh click, this cancels and clears the activity's Timer, if one exists, so its
 * scheduled tasks stop before initViews rebuilds the views.
 */
package com.obnevan.activity;

import android.view.View;

class ExchangeRefreshListener implements View.OnClickListener {
    final ExchangeActivity activity;

    ExchangeRefreshListener(ExchangeActivity exchangeActivity) {
        activity = exchangeActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.timer != null) {
            activity.timer.cancel();
            activity.timer = null;
        }
        activity.initViews();
    }
}
