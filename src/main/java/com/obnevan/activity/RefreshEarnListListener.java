/*
 * Click handler that refreshes the earn list screen by calling its initViews again on each click.
 */
package com.obnevan.activity;

import android.view.View;

class RefreshEarnListListener implements View.OnClickListener {
    final EarnListActivity activity;

    RefreshEarnListListener(EarnListActivity earnListActivity) {
        activity = earnListActivity;
    }

    @Override
    public void onClick(View view) {
        activity.initViews();
    }
}
