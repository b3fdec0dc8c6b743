/*
 * Handles register submission. Checks run in order and stop at the first failure: empty password,
 * phone and password rules, empty code, wrong code, then the network. Only when all pass are the
 * account fields saved and the register runnable started.
 */
package com.obnevan.activity;

import android.view.View;
import android.widget.Toast;

import com.obnevan.data.UserAccount;
import com.obnevan.utility.AppUtils;

class RegisterSubmitListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterSubmitListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		// 输入检查
		String phone = activity.userInput.getEditableText().toString().trim();
		String pwd = activity.passwordInput.getEditableText().toString().trim();
		String pwdc = activity.passwordAgainInput.getEditableText().toString().trim();
		String code = activity.codeInput.getEditableText().toString().trim();
		// The code saved in UserAccount is what the typed code is compared with.
		String codeR = UserAccount.getInstance().getSmsCode().trim(); // 保存的验证码

		// The empty password check comes first, before checkPhoneAndPasswords is called.
		if (pwd.length() == 0) {
			Toast.makeText(activity.appContext, "密码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		// Result 338 shows the phone error and 339 the mismatch error; any other value passes on.
		int result = AppUtils.checkPhoneAndPasswords(phone, pwd, pwdc);
		if (result == 338) {
			Toast.makeText(activity.appContext, "手机号码输入有误，请重新输入！", Toast.LENGTH_LONG).show();
		} else if (result == 339) {
			Toast.makeText(activity.appContext, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_LONG).show();
		} else if (code.length() == 0) {
			Toast.makeText(activity.appContext, "请输入短信验证码", Toast.LENGTH_LONG).show();
		} else if (!code.equalsIgnoreCase(codeR)) {
			Toast.makeText(activity.appContext, "验证码输入错误！", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isWifiConnected(activity.appContext)
				|| AppUtils.isNetworkConnected(activity.appContext)) { // 联网检查结果
			// Phone and password are written to UserAccount only after validation, so a failed
			// submit leaves the stored values alone.
			UserAccount.getInstance().setUserId(phone);
			UserAccount.getInstance().setPassword(pwd);
			// The dialog is shown before the thread starts.
			activity.showProgressDialog(17);

			// 线程发起联网请求
			new Thread(activity.registerRunnable).start();
		} else {
			Toast.makeText(activity.appContext, "未发现网络，请检查后再试！", Toast.LENGTH_LONG).show();
		}
	}
}
