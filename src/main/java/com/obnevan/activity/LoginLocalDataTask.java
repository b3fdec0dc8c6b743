/*
 * Runnable that calls AppUtils.loadUserInfo with the activity's context, on whatever thread runs
 * it.
 */
package com.obnevan.activity;

import com.obnevan.utility.AppUtils;

class LoginLocalDataTask implements Runnable {// 读取本地保存的用户数据
	final LoginActivity activity;

	LoginLocalDataTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppUtils.loadUserInfo(activity.context);
	}
}
