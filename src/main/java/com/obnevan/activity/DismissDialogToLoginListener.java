/*
 * Click handler that always dismisses its alert dialog. Only when it was built with error code 146
 * does it also open the login screen and finish the settings activity.
 */
package com.obnevan.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class DismissDialogToLoginListener implements View.OnClickListener {
    final SettingActivity activity;
    private final AlertDialog dialog;
    private final int code;

    DismissDialogToLoginListener(SettingActivity settingActivity, AlertDialog alertDialog, int errorCode) {
        activity = settingActivity;
        dialog = alertDialog;
        code = errorCode;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Code 146 sends the user back to the login screen
        if (code == 146) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            // Finishing after starting login removes the settings screen from the back stack, so
            // Back does not return to it.
            activity.finish();
        }
    }
}
