/*
 * Runnable that loads the business items OrderActivity can offer, using location parameters, and
 * keeps the callback and request it creates on the activity.
 */
package com.obnevan.activity;

import com.obnevan.net.BusinessInfoCallback;
import com.obnevan.net.BusinessInfoRequest;
import com.obnevan.utility.RequestParamBuilder;

class OrderFlowTask implements Runnable {// 加载可办理的业务
	final OrderActivity activity;

	OrderFlowTask(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Location parameters are used here, where the user-info tasks use query parameters.
		String params = RequestParamBuilder.buildLocationParams();
		// Each run replaces the callback and request stored on the activity.
		activity.businessInfoCallback = new BusinessInfoCallback(activity.context);
		activity.businessInfoRequest = new BusinessInfoRequest(activity.context,
				activity.businessInfoCallback);
		activity.businessInfoRequest.execute(activity.context,
				"http://app.flow.example/flow-api/api/business", params);
	}

}
