/*
 * Click handler that finishes the dialog activity it was built with, ignoring which view was
 * clicked.
 */
package com.obnevan.activity;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final DialogActivity activity;

    CancelDialogListener(DialogActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
