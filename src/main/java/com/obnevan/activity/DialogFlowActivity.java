/*
 * Shows a one-button tip screen. Its text and button label come from the integer "tip-level" extra
 * read in onCreate. The button press is routed by that same level: levels 0 to 2 close the screen
 * and switch MainActivity's shared tab host to the "mall" tab, while level 3 opens
 * ExchangeListActivity with activity-type 288 and then closes. showTip must run after
 * setContentView because it looks up views in that layout.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnevan.R;

public class DialogFlowActivity extends Activity implements View.OnClickListener {

	private Intent intent;
	private Context appContext;
	private String logTag = "DialogFlowActivity";
	private TextView tipContent;
	private Button positiveButton;
	private int tipLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = this.getApplicationContext();
		intent = getIntent();
		// Defaults to 0 when the extra is absent, so a launch without it shows the first tip.
		tipLevel = intent.getIntExtra("tip-level", 0);

		setContentView(R.layout.dialog_simple1_tip);
		showTip(tipLevel);
	}

	private void showTip(int level) {
		tipContent = (TextView) findViewById(R.id.dialog_simple1_tip_content);
		positiveButton = (Button) findViewById(R.id.dialog_simple1_tip_positive);

		// A level outside 0 to 3 matches no case and leaves the layout's own text, but the button
		// is still wired below.
		switch (level) {
		case 0:
			tipContent.setText(getString(R.string.flow_tip_1));
			positiveButton.setText("去赚流量");
			break;
		case 1:
			tipContent.setText(getString(R.string.flow_tip_2));
			positiveButton.setText("去赚流量");
			break;
		case 2:
			tipContent.setText(getString(R.string.flow_tip_3));
			positiveButton.setText("去赚流量");
			break;
		case 3:
			tipContent.setText(getString(R.string.flow_tip_4));
			positiveButton.setText("去兑换流量");
			break;
		}

		positiveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_simple1_tip_positive:
			// This reads the same field that showTip's switch used, so the action always matches
			// the label shown.
			if (tipLevel != 3) {
				finish();
				MainActivity.tabHost.setCurrentTabByTag("mall");
			} else {
				Intent intent = new Intent(this, ExchangeListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("activity-type", 288);
				startActivity(intent);
				finish();
			}
			break;

		default:
			break;
		}
	}
}
