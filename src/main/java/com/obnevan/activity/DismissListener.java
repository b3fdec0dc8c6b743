/*
 * Click listener that finishes the DialogActivity passed to its constructor whenever the clicked
 * view reports a click.
 */
package com.obnevan.activity;

import android.view.View;

class DismissListener implements View.OnClickListener {
    final DialogActivity activity;

    DismissListener(DialogActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
