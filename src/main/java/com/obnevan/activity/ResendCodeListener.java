/*
 * Click handler that posts message 69 to the dialog activity's handler and leaves all further
 * handling to that handler.
 */
package com.obnevan.activity;

import android.view.View;

class ResendCodeListener implements View.OnClickListener {
    final DialogActivity activity;

    ResendCodeListener(DialogActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public void onClick(View view) {
        activity.handler.sendMessage(activity.handler.obtainMessage(69));
    }
}
