package com.obnevan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.obnevan.R;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;

public class GuideSingleActivity extends Activity {
	private String tag = "GuideSingleActivity";
	Context context;
	private Button goButton;
	com.obnevan.net.GuideCallback guideTask = null;
	com.obnevan.net.GuideRequest guideResultTask = null;
	Runnable runnable = new GuideSingleFetchTask(this);

	@Override
	public void onBackPressed() {
		// Back never returns to an earlier screen. It goes through exitOnDoubleBack.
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
		// The fetch starts only when online. Offline, the screen offers just the go button.
		if (AppUtils.isOnline(this)) {
			new Thread(runnable).start();
		}
	}
}
