package com.obnevan.activity;

import android.view.View;

class OrderClickListener implements View.OnClickListener {
	final OrderActivity activity;

	OrderClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.initBody();
	}
}
