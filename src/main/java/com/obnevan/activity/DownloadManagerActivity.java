/*
 * Lists each entry of DataCache.items as a DownloadingView row, followed by a thin separator line,
 * and rebuilds the list on every onResume. Message 320 posted to the static handler carries a row
 * index; handleMessage removes that row and nulls its slot. onDestroy then stops progress updates
 * only for slots that are still non-null. The handler is created in initViews, so messages reach
 * an instance only after its onCreate.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obnevan.R;
import com.obnevan.data.DataCache;
import com.obnevan.view.DownloadingView;

public class DownloadManagerActivity extends Activity implements Handler.Callback {

	private String logTag = "DownloadManagerActivity";

	private int count;
	private ScrollView scrollView;
	private LinearLayout itemContainer;
	private Button goBackButton;

	public static Handler handler;
	private DownloadingView[] downloadViews;

	private void initViews() {
		handler = new Handler(this);

		goBackButton = (Button) findViewById(R.id.download_manager_goback_button);
		goBackButton.setOnClickListener(new CloseDownloadListener(this));

		scrollView = (ScrollView) findViewById(R.id.download_manager_scrollview);
		scrollView.setSmoothScrollingEnabled(true);
		itemContainer = (LinearLayout) findViewById(R.id.download_manager_scrollview_linearlayout);
	}

	private void loadDownloads() {
		// count is kept so that onDestroy walks exactly the range of the array built here.
		count = DataCache.items.size();
		downloadViews = new DownloadingView[count];

		// Clearing first keeps repeated onResume calls from stacking duplicate rows.
		itemContainer.removeAllViews();

		for (int i = 0; i < count; i++) {
			downloadViews[i] = new DownloadingView(this,
					(String) DataCache.items.get(i), i);
			// The id and tag follow the index: the third entry gets id 2 and tag
			// "downloadItemView_2".
			downloadViews[i].setId(i);
			downloadViews[i].setTag("downloadItemView_" + i);

			itemContainer.addView(downloadViews[i]);

			// Line
			View line = new View(this);
			// The separator is full width and 3 px high.
			line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3));
			line.setBackgroundResource(R.drawable.line);
			itemContainer.addView(line);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 320:
			// msg.obj must be an Integer below count. The slot is nulled so that onDestroy skips
			// the removed row.
			int index = (Integer) msg.obj;

			itemContainer.removeView(downloadViews[index]);
			downloadViews[index] = null;
			break;
		}

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.download_manager_layout);

		// Init views
		initViews();
	}

	@Override
	protected void onResume() {
		loadDownloads();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		for (int i = 0; i < count; i++) {
			if (downloadViews[i] != null) {
				downloadViews[i].stopProgressUpdates();
			}
		}

		super.onDestroy();
	}
}
