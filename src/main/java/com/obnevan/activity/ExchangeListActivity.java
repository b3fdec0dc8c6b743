/*
 * Shows one of two lists, chosen by the static activityType read from the "activity-type" extra.
 * Type 288 shows ExchangeListLoader.getExchanges with the header hidden; any other value shows
 * ExchangedListLoader.getExchangedList with the header shown. initViews sets the title and, when
 * online, starts ExchangeListLoadTask on a worker thread. handleMessage maps 41 to
 * showContent(true) and 48 to showContent(false). The handler and adapter are static and are
 * replaced by each newer instance.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnevan.R;
import com.obnevan.adapter.ExchangeListAdapter;
import com.obnevan.data.ExchangeListLoader;
import com.obnevan.data.ExchangedListLoader;
import com.obnevan.net.ExchangeListCallback;
import com.obnevan.net.ExchangeListRequest;
import com.obnevan.utility.AppUtils;

public class ExchangeListActivity extends Activity implements Handler.Callback {

	/**
	 * Static, so the value from the latest launch applies to every live instance.
	 */
	public static int activityType;
	private View contentView;
	private View noNetView;
	private View headerView;
	private Button backButton;
	private TextView titleText;
	private ListView listView;
	private ProgressBar progressBar;
	private TextView emptyText;
	Context appContext;
	ExchangeListCallback listCallback;
	private Intent intent;
	ExchangeListRequest listRequest;
	private String logTag = "ExchangeListActivity";
	public static Handler handler;
	public static ExchangeListAdapter adapter;
	Runnable loadRunnable = new ExchangeListLoadTask(this);

	final void initViews() {
		backButton = (Button) findViewById(R.id.exchangelist_back_button);
		titleText = (TextView) findViewById(R.id.exchangelist_title);
		emptyText = (TextView) findViewById(R.id.exchangelist_show_text);
		contentView = findViewById(R.id.exchangelist_body_child1);
		noNetView = findViewById(R.id.exchangelist_body_child2);
		progressBar = (ProgressBar) findViewById(R.id.exchangelist_pb);

		noNetView.setEnabled(false);
		emptyText.setVisibility(View.GONE);

		// The title follows the same 288 check that showContent uses to pick its data source.
		if (activityType == 288) {
			titleText.setText("兑换流量");
		} else {
			titleText.setText("兑换清单");
		}

		// Offline, no load starts, and the placeholder stays disabled with no click listener.
		if (AppUtils.isOnline(appContext)) {
			new Thread(loadRunnable).start();
		} else {
			contentView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			noNetView.setBackgroundResource(R.drawable.no_net_bg);
			progressBar.setVisibility(View.GONE);
		}

		backButton.setOnClickListener(new ExchangeListResultListener(this));

	}

	// show the loaded list or the failure view
	private void showContent(boolean loaded) {

		contentView = findViewById(R.id.exchangelist_body_child1);
		noNetView = findViewById(R.id.exchangelist_body_child2);
		listView = (ListView) findViewById(R.id.order_listview);
		headerView = findViewById(R.id.exchangelist_head_id);

		if (loaded) {

			contentView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			// emptyText is made visible on every successful load; its text is replaced only when
			// the chosen list is empty.
			emptyText.setVisibility(View.VISIBLE);

			if (activityType == 288) {

				headerView.setVisibility(View.GONE);

				adapter = new ExchangeListAdapter(this,
						ExchangeListLoader.getExchanges(this), activityType);

				if (ExchangeListLoader.getExchanges(this).size() == 0) {
					emptyText.setText("暂无可兑换的流量包");
				}
			} else {
				headerView.setVisibility(View.VISIBLE);

				adapter = new ExchangeListAdapter(this,
						ExchangedListLoader.getExchangedList(this),
						activityType);
				if (ExchangedListLoader.getExchangedList(this).size() == 0) {
					emptyText.setText("暂未进行过兑换");
				}
			}

			// listView keeps its ids from the layout and gets the adapter just built for the
			// current type.
			listView.setAdapter(adapter);

		} else {
			// On failure the placeholder gets a retry listener and is enabled so that taps reach
			// it.
			contentView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			noNetView.setOnClickListener(new ExchangeListRefreshListener(this));
			noNetView.setEnabled(true);
		}
	}

	// handle messages
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 41:
			showContent(true);
			break;
		case 48:
			showContent(false);
			break;
		}

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchangelist);
		appContext = this.getApplicationContext();

		intent = getIntent();

		activityType = intent.getIntExtra("activity-type", 0);
		handler = new Handler(this);
		AppUtils.loadUserInfo(appContext);
		initViews();
	}

	@Override
	public void onBackPressed() {
		// Back returns result code 1 to the caller before finishing.
		setResult(1);
		finish();
	}

}
