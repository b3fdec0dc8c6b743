/*
 * Click handler whose only action is to finish the dialog activity passed to its constructor.
 */
package com.obnevan.activity;

import android.view.View;

class CloseListener implements View.OnClickListener {
    final DialogActivity activity;

    CloseListener(DialogActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
