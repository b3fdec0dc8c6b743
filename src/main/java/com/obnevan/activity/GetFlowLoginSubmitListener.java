/*
 * Handles the submit click. It compares the typed code with the code saved in UserAccount, stores
 * a match as the password, calls showProgress(22) and starts registration on a new thread.
 */
package com.obnevan.activity;

import android.view.View;
import android.widget.Toast;

import com.obnevan.data.UserAccount;
import com.obnevan.utility.AppUtils;

class GetFlowLoginSubmitListener implements View.OnClickListener {
	final GetFlowLoginActivity activity;

	GetFlowLoginSubmitListener(GetFlowLoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		String code = activity.codeInput.getEditableText().toString().trim();
		// getSmsCode must not return null here, because trim is called on its result.
		String savedCode = UserAccount.getInstance().getSmsCode().trim(); // 保存的验证码
		if (code.length() == 0) {
			Toast.makeText(activity.context, "请输入短信验证码", Toast.LENGTH_LONG).show();
		} else if (!code.equalsIgnoreCase(savedCode)) {
			Toast.makeText(activity.context, "验证码输入错误！", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isWifiConnected(activity.context)
				|| AppUtils.isNetworkConnected(activity.context)) { // 联网检查结果
			// 没有密码输入框，收到的验证码即为登录密码
			UserAccount.getInstance().setPassword(code);
			activity.showProgress(22);
			new Thread(activity.registerRunnable).start();
		} else {
			Toast.makeText(activity.context, "未发现网络，请检查后再试！", Toast.LENGTH_LONG).show();
		}
	}
}
