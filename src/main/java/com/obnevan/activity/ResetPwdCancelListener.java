/*
 * Click listener that hands the cancel tap to ResetPwdActivity.onBackPressed.
 */
package com.obnevan.activity;

import android.view.View;

class ResetPwdCancelListener implements View.OnClickListener {
	final ResetPwdActivity activity;

	ResetPwdCancelListener(ResetPwdActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		// 取消请求并关闭
		activity.onBackPressed();
	}
}
