/*
 * Validates the password recovery form and starts the reset on a background thread. Checks run in
 * a fixed order: empty password, then AppUtils.checkPhoneAndPasswords, then, only while debug mode
 * is on, the SMS code, then connectivity. The first failing check shows a long toast and ends the
 * click. Before the connectivity check, the phone and new password are written into the
 * UserAccount singleton.
 */
package com.obnevan.activity;

import android.view.View;
import android.widget.Toast;

import com.obnevan.data.UserAccount;
import com.obnevan.receiver.DebugReceiver;
import com.obnevan.utility.AppUtils;

class GetBackSubmitListener implements View.OnClickListener {

	final GetBackActivity activity;

	GetBackSubmitListener(GetBackActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {

		// 输入检查
		String phone = activity.userInput.getEditableText().toString().trim();
		String pwd = activity.newPasswordInput.getEditableText().toString()
				.trim();
		String pwdc = activity.confirmPasswordInput.getEditableText()
				.toString().trim();
		String code = activity.getCodeInput.getEditableText().toString().trim();

		if (pwd.length() == 0) {
			Toast.makeText(activity.context, "密码不能为空", Toast.LENGTH_LONG)
					.show();
		} else {
			int result = AppUtils.checkPhoneAndPasswords(phone, pwd, pwdc);
			// Result 338 rejects the phone number and 339 the password pair; any other value lets
			// the form through to the next step.
			if (result == 338) {
				Toast.makeText(activity.context, "手机号码输入有误，请重新输入！",
						Toast.LENGTH_LONG).show();
			} else if (result == 339) {
				Toast.makeText(activity.context, "两次输入的密码不一致，请重新输入！",
						Toast.LENGTH_LONG).show();
			} else {
				// The SMS code is compared only while DebugReceiver.debugEnabled is true; the
				// match ignores case and surrounding spaces, so a typed " ab12 " matches a saved
				// "AB12".
				if (DebugReceiver.debugEnabled) { // 校验验证码
					String savedCode = UserAccount.getInstance().getSmsCode().trim(); // 保存的验证码
					if (code.length() == 0) {
						Toast.makeText(activity.context, "请输入短信验证码",
								Toast.LENGTH_LONG).show();
						return;
					} else if (!code.equalsIgnoreCase(savedCode)) {
						Toast.makeText(activity.context, "验证码输入错误！",
								Toast.LENGTH_LONG).show();
						return;
					}
				}

				// These are stored even when the network check below fails, so UserAccount then
				// holds the entered values although no reset was sent.
				UserAccount.getInstance().setUserId(phone);
				UserAccount.getInstance().setPassword(pwd);

				if (AppUtils.isWifiConnected(activity.context)
						|| AppUtils.isNetworkConnected(activity.context)) // 联网检查结果
				{
					activity.showProgress(18);

					// 线程发起联网请求
					new Thread(activity.resetPasswordRunnable).start();
				} else {
					Toast.makeText(activity.context, "未发现网络，请检查后再试！",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
