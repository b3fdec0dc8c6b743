/*
 * Click handler that finishes its dialog activity on any click, regardless of the view that fired.
 */
package com.obnevan.activity;

import android.view.View;

class CloseDialogListener implements View.OnClickListener{
    final DialogActivity activity;

    CloseDialogListener(DialogActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
