/*
 * Click handler for the verification code step. An empty code shows a toast; otherwise the result
 * views switch to a loading state and the order check task starts on a new thread.
 */
package com.obnevan.activity;

import android.view.View;
import android.widget.Toast;

class VerifyCodeClickListener implements View.OnClickListener {
    final DialogActivity activity;

    VerifyCodeClickListener(DialogActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.verifyCodeInput.getText().toString().length() == 0) {
            Toast.makeText(activity.appContext, "请输入验证码", Toast.LENGTH_LONG).show();
        } else {
            // Only the progress bar and content text stay visible while the check runs.
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.statusImage.setVisibility(View.GONE);
            activity.contentText.setVisibility(View.VISIBLE);
            activity.positiveButton.setVisibility(View.GONE);
            activity.verifyCodeLayout.setVisibility(View.GONE);
            new Thread(activity.orderCheckTask).start();
        }
    }
}
