/*
 * Click handler that finishes the dialog activity passed in, whichever view triggered the click.
 */
package com.obnevan.activity;

import android.view.View;

class ExitDialogListener implements View.OnClickListener {
    final DialogActivity activity;

    ExitDialogListener(DialogActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
