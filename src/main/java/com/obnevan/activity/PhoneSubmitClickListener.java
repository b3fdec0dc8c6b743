/*
 * Validates the friend's phone number typed in the dialog and either reports a problem or starts
 * the giving task. Empty input and numbers that fail the phone pattern get a toast. A number equal
 * to the user's own id, or a valid number with no province code, posts handler message 68, and a
 * carrier mismatch posts 73. Only when every check passes does the dialog switch to the result
 * layout, with just the progress bar showing, and run the give task on a new thread.
 */
package com.obnevan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevan.Config;
import com.obnevan.R;
import com.obnevan.data.UserAccount;
import com.obnevan.utility.AppUtils;

class PhoneSubmitClickListener implements View.OnClickListener {
    final DialogActivity activity;

    PhoneSubmitClickListener(DialogActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public void onClick(View view) {
        // The input is trimmed before both the empty check and the pattern check, so input of only
        // spaces counts as empty.
        activity.friendNumber = activity.friendInput.getEditableText().toString().trim();
        if (activity.friendNumber.length() == 0) {
            Toast.makeText(activity.appContext, "输入的手机号不能为空！", Toast.LENGTH_LONG).show();
        } else {
            if (AppUtils.matchesPhonePattern(activity.friendNumber)) {
                // These flags are set before the later checks, so they stay set even if the number
                // is then rejected.
                activity.givingToFriend = true;
                activity.verifyStep = 1;
                if (UserAccount.getInstance().getUserId().equalsIgnoreCase(activity.friendNumber.trim())) {
                    activity.handler.sendMessage(activity.handler.obtainMessage(68));
                } else {
                    // The first three digits identify the number's carrier
                    String phoneHeader = activity.friendNumber.substring(0, 3);
                    String phoneOperator = (String) Config.carrierNumbers.get(phoneHeader);
                    // The carrier found for the prefix must equal the activity's tele code. For
                    // example, prefix "138" is looked up in Config.carrierNumbers and compared
                    // with teleCode.
                    if (phoneOperator.equalsIgnoreCase(activity.teleCode)) {
                        if (activity.provinceCode.trim().length() == 0) {
                            activity.handler.sendMessage(activity.handler.obtainMessage(68));
                        } else {
                            // Views are bound again after setContentView, because references from
                            // the earlier layout no longer point at the widgets on screen.
                            activity.setContentView(R.layout.dialog_result);
                            activity.progressBar = (ProgressBar) activity.findViewById(R.id.dialog_result_pb);
                            activity.statusImage = (ImageView) activity.findViewById(R.id.dialog_result_image);
                            activity.contentText = (TextView) activity.findViewById(R.id.dialog_result_content);
                            activity.positiveButton = (Button) activity.findViewById(R.id.dialog_result_positive);
                            activity.verifyCodeLayout = activity.findViewById(R.id.dialog_result_verifycode);
                            activity.progressBar.setVisibility(View.VISIBLE);
                            activity.statusImage.setVisibility(View.GONE);
                            activity.positiveButton.setVisibility(View.GONE);
                            activity.verifyCodeLayout.setVisibility(View.GONE);
                            new Thread(activity.giveTask).start();
                        }
                    } else {
                        activity.handler.sendMessage(activity.handler.obtainMessage(73));
                    }
                }
            } else {
                Toast.makeText(activity.appContext, "输入的手机号有误，请重新输入！", Toast.LENGTH_LONG).show();
            }
        }

    }
}
