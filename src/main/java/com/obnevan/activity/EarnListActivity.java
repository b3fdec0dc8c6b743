/*
 * Shows a paged list of EarnItem records. onCreate creates the static handler and calls initViews,
 * which starts LoadEarnListRunnable on a worker thread when online. handleMessage turns message 1
 * into showContent(true) and message 2 into showContent(false) on the main thread. The adapter
 * starts with up to 15 items from EarnItem.getEarnList(), and each time scrolling goes idle,
 * loadMore appends up to 10 more. The loading footer is dropped once the list's rows reach the
 * full list size.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnevan.R;
import com.obnevan.adapter.EarnAdapter;
import com.obnevan.data.EarnItem;
import com.obnevan.utility.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class EarnListActivity extends Activity implements Handler.Callback,
		AbsListView.OnScrollListener {
	private View contentView;
	private View noNetView;
	private View footerView;
	private Button backButton;
	private ListView listView;
	private EarnAdapter adapter;
	private ProgressBar progressBar;
	private TextView emptyText;
	Context appContext;
	private String logTag = "EarnListActivity";
	public static Handler handler;
	/**
	 * Built during field initialization with this activity, before onCreate runs.
	 */
	Runnable loadRunnable = new LoadEarnListRunnable(this);

	final void initViews() {

		contentView = findViewById(R.id.earnlist_body_child1);
		noNetView = findViewById(R.id.earnlist_body_child2);
		listView = (ListView) findViewById(R.id.order_listview);
		backButton = (Button) findViewById(R.id.earnlist_back_button);
		footerView = getLayoutInflater().inflate(R.layout.mall_item_loading,
				null);
		progressBar = (ProgressBar) findViewById(R.id.earnlist_pb);
		emptyText = (TextView) findViewById(R.id.earnlist_show_text);

		// The placeholder ignores taps until a failed load makes showContent(false) give it a
		// retry listener.
		noNetView.setEnabled(false);
		emptyText.setVisibility(View.GONE);

		if (AppUtils.isOnline(appContext)) {
			new Thread(loadRunnable).start();
		} else {
			contentView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			noNetView.setBackgroundResource(R.drawable.no_net_bg);
			progressBar.setVisibility(View.GONE);
		}

		backButton.setOnClickListener(new CloseEarnListListener(this));
	}

	private void showContent(boolean loaded) {

		if (loaded) {
			contentView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			// The footer is added before setAdapter, which older ListView versions require for
			// footers.
			listView.addFooterView(footerView);
			buildAdapter();
			listView.setAdapter(adapter);
			listView.setOnScrollListener(this);

			// With a non-empty list, emptyText stays hidden as set in initViews.
			if (EarnItem.getEarnList().size() == 0) {
				emptyText.setVisibility(View.VISIBLE);
				emptyText.setText("暂未赚取过清单");
			}
		} else {
			contentView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			noNetView.setOnClickListener(new RefreshEarnListListener(this));
			noNetView.setEnabled(true);
		}
	}

	private void buildAdapter() {
		List<EarnItem> adapterList = new ArrayList<EarnItem>();

		// With 8 items all 8 are copied; with 40 items only indices 0 to 14 are copied.
		if (EarnItem.getEarnList().size() < 15) {
			for (int i = 0; i < EarnItem.getEarnList().size(); i++) {
				adapterList.add((EarnItem) EarnItem.getEarnList().get(i));
			}
		} else {
			for (int i = 0; i < 15; i++) {
				adapterList.add((EarnItem) EarnItem.getEarnList().get(i));
			}
		}

		adapter = new EarnAdapter(this, adapterList);
	}

	private void loadMore() {

		int count = adapter.getCount();

		// Example: with 15 shown and 40 in total, 25 is at most 40, so indices 15 to 24 are added.
		// With 20 in total, indices 15 to 19 are added. When everything is already shown, neither
		// loop runs.
		if ((count + 10) <= EarnItem.getEarnList().size()) {
			for (int i = count; i < count + 10; i++) {
				adapter.addItem((EarnItem) EarnItem.getEarnList().get(i));
			}
		} else {
			for (int i = count; i < EarnItem.getEarnList().size(); i++) {
				adapter.addItem((EarnItem) EarnItem.getEarnList().get(i));
			}
		}

		adapter.notifyDataSetChanged();

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			showContent(true);
			break;
		case 2:
			showContent(false);
			break;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earnlist);
		appContext = this.getApplicationContext();
		handler = new Handler(this);
		AppUtils.loadUserInfo(appContext);
		initViews();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// totalItemCount includes the footer row itself, so the footer goes once the shown items
		// plus the footer reach the list size.
		if (totalItemCount >= EarnItem.getEarnList().size()) {
			listView.removeFooterView(footerView);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Every idle stop calls loadMore, even when nothing is left to add.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			loadMore();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}
}
