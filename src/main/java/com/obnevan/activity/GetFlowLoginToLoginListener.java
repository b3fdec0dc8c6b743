/*
 * Click handler that starts LoginActivity from the activity's stored context with NEW_TASK set,
 * then finishes GetFlowLoginActivity.
 */
package com.obnevan.activity;

import android.content.Intent;
import android.view.View;

class GetFlowLoginToLoginListener implements View.OnClickListener {
	final GetFlowLoginActivity activity;

	GetFlowLoginToLoginListener(GetFlowLoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		// 返回登录界面
		Intent intent = new Intent(activity.context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.context.startActivity(intent);
		activity.finish();
	}
}
