/*
 * Click handler that finishes the earn list activity on any click of the view it is attached to.
 */
package com.obnevan.activity;

import android.view.View;

class CloseEarnListListener implements View.OnClickListener {
    final EarnListActivity activity;

    CloseEarnListListener(EarnListActivity earnListActivity) {
        activity = earnListActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
