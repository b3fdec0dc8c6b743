/*
 * Click handler that starts GetFlowLoginActivity and finishes GuideActivity, so Back does not
 * return to the guide.
 */
package com.obnevan.activity;

import android.content.Intent;
import android.view.View;

class GuideToLoginListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideToLoginListener(GuideActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		// 领取流量：手机号和验证码注册并登录
		activity.startActivity(new Intent(activity, GetFlowLoginActivity.class));
		activity.finish();
	}
}
