/*
 * Handles the login click. It validates the phone number and a non-empty password, requires a
 * connection, stores both in the UserAccount singleton, shows login progress and starts the login
 * runnable on a new thread.
 */
package com.obnevan.activity;

import android.view.View;
import android.widget.Toast;

import com.obnevan.data.UserAccount;
import com.obnevan.utility.AppUtils;

class LoginSubmitListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginSubmitListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		// 输入检查
		String phone = activity.userInput.getEditableText().toString().trim();
		// The password is trimmed too, so one made only of spaces counts as empty.
		String pwd = activity.passwordInput.getEditableText().toString().trim();

		if (!AppUtils.matchesPhonePattern(phone)) {
			Toast.makeText(activity.context, "手机号码输入有误，请重新输入！", Toast.LENGTH_LONG).show();
		} else if (pwd.length() == 0) {
			Toast.makeText(activity.context, "密码不能为空", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isWifiConnected(activity.context)
				|| AppUtils.isNetworkConnected(activity.context)) { // 联网检查结果
			// Both values are stored before the thread starts, so they are in place by the time
			// the runnable reads them.
			UserAccount.getInstance().setUserId(phone);
			UserAccount.getInstance().setPassword(pwd);
			activity.showLoginProgress();

			// 线程发起联网请求
			new Thread(activity.loginRunnable).start();
		} else {
			Toast.makeText(activity.context, "未发现网络，请检查后再试！", Toast.LENGTH_LONG).show();
		}
	}
}
