/*
 * Click handler that dismisses the alert dialog it was given, leaving the settings activity itself
 * running.
 */
package com.obnevan.activity;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final SettingActivity activity;
    /**
     * The dialog to close, fixed at construction.
     */
    private final AlertDialog dialog;

    DismissDialogListener(SettingActivity settingActivity, AlertDialog alertDialog) {
        activity = settingActivity;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
