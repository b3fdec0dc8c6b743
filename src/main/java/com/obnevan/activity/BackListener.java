/*
 * Click handler that closes the given dialog activity by finishing it, whatever view was tapped.
 */
package com.obnevan.activity;

import android.view.View;

class BackListener implements View.OnClickListener {
    final DialogActivity activity;

    BackListener(DialogActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
