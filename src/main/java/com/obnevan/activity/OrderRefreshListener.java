/*
 * Click listener that rebuilds OrderActivity's body by calling initBody on each tap.
 */
package com.obnevan.activity;

import android.view.View;

class OrderRefreshListener implements View.OnClickListener {
	final OrderActivity activity;

	OrderRefreshListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.initBody();
	}
}
