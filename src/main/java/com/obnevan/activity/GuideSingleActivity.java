/*
 * Shows a one-button guide screen. `onCreate` wires the go button to a
 * `GuideSingleToLoginListener` and starts `GuideSingleFetchTask` on a new thread. Back presses go
 * to `exitOnDoubleBack` and are logged.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.obnevan.R;
import com.obnevan.net.GuideCallback;
import com.obnevan.net.GuideRequest;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;

public class GuideSingleActivity extends Activity {
	private String tag = "GuideSingleActivity";
	Context context;
	private Button goButton;
	GuideCallback guideCallback = null;
	GuideRequest guideRequest = null;
	Runnable fetchRunnable = new GuideSingleFetchTask(this);

	@Override
	public void onBackPressed() {
		AppUtils.exitOnDoubleBack(this);
		DebugLog.log(tag, "onBackPressed");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_single);
		context = getApplicationContext();
		goButton = (Button) findViewById(R.id.guide_single_go);
		goButton.setOnClickListener(new GuideSingleToLoginListener(this));
		// When `isOnline` reports no connection, no fetch thread starts and the screen only offers
		// the go button.
		if (AppUtils.isOnline(this)) {
			new Thread(fetchRunnable).start();
		}
	}
}
