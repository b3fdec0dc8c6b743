/*
 * Click handler on the exchange activity that starts the more points screen in a new task, without
 * finishing the exchange screen.
 */
package com.obnevan.activity;

import android.content.Intent;
import android.view.View;

class OpenMorePointsListener implements View.OnClickListener {

    final ExchangeActivity activity;

    OpenMorePointsListener(ExchangeActivity exchangeActivity) {
        activity = exchangeActivity;
    }

    @Override
    public void onClick(View view) {
        Intent openIntent = new Intent(activity, MorePointsActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(openIntent);
    }
}
