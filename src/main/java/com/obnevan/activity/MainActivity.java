/*
 * Hosts five tabs in a TabActivity and builds each tab's indicator from a layout, an icon selector
 * and a label chosen by tag. The TabHost is kept in a public static field so other screens can
 * switch tabs. Switching to the "logo" or "mine" tab while online sets a screen's skipRefresh flag
 * and starts a load task on a new thread. A HomeWatcher is created and started on every resume and
 * stopped on pause.
 */
package com.obnevan.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.obnevan.R;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;
import com.obnevan.utility.HomeWatcher;

public class MainActivity extends TabActivity implements
		OnTabChangeListener {

	static String logTag = "MainActivity";

	/**
	 * Assigned in setupTabs; LogoExtActivity reads it to switch to the "mall" tab.
	 */
	public static TabHost tabHost;

	private HomeWatcher homeWatcher;
	Context appContext;
	Runnable logoTask = new MainLogoLoadTask(this);
	Runnable mineTask = new MainMineLoadTask(this);

	/**
	 * Tags are compared ignoring case. "logo" gets its own layout and no label text, and any tag
	 * not matched, such as "setting", gets the settings icon and label.
	 */
	private View createTabIndicator(String tag) {
		int layout = R.layout.detail_tab;
		
		if ("logo".equalsIgnoreCase(tag)) {
			layout = R.layout.detail_tab_logo;
		}
		
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				layout, null);

		ImageView imageView = (ImageView) view
				.findViewById(R.id.detail_tab_image);
		TextView textView = (TextView) view.findViewById(R.id.detail_tab_text);

		if ("mine".equalsIgnoreCase(tag)) {
			imageView.setImageResource(R.drawable.tab_mine_selector);
			textView.setText("主页");
		} else if ("order".equalsIgnoreCase(tag)) {
			imageView.setImageResource(R.drawable.tab_order_selector);
			textView.setText("买流量");
		} else if ("logo".equalsIgnoreCase(tag)) {
			imageView.setImageResource(R.drawable.tab_logo_selector);
		} else if ("mall".equalsIgnoreCase(tag)) {
			imageView.setImageResource(R.drawable.tab_change_selector);
			textView.setText("赚流量");
		} else {
			imageView.setImageResource(R.drawable.tab_setting_selector);
			textView.setText("设置");
		}

		return view;
	}

	/**
	 * Tabs are added in the order mine, order, logo, mall, setting, so index 0 is "mine"; the mine
	 * and logo tabs run MineExtActivity and LogoExtActivity.
	 */
	private void setupTabs() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		TabHost.TabSpec spec = tabHost.newTabSpec("mine");
		spec.setIndicator(createTabIndicator(spec.getTag())).setContent(
				new Intent(this, MineExtActivity.class));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("order");
		spec.setIndicator(createTabIndicator(spec.getTag())).setContent(
				new Intent(this, OrderActivity.class));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("logo");
		spec.setIndicator(createTabIndicator(spec.getTag())).setContent(
				new Intent(this, LogoExtActivity.class));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("mall");
		spec.setIndicator(createTabIndicator(spec.getTag())).setContent(
				new Intent(this, ExchangeActivity.class));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("setting");
		spec.setIndicator(createTabIndicator(spec.getTag())).setContent(
				new Intent(this, SettingActivity.class));
		tabHost.addTab(spec);

		tabHost.setCurrentTab(0);
		// Registered after setCurrentTab(0), so that initial selection does not reach
		// onTabChanged.
		tabHost.setOnTabChangedListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_tabhost);
		appContext = getApplicationContext();

		setupTabs();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// The watcher is null until the first onResume creates it.
		if (homeWatcher != null)
			homeWatcher.stopWatch();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A new watcher is made on each resume; the previous one was stopped in onPause.
		homeWatcher = new HomeWatcher(this);
		homeWatcher.setOnHomePressedListener(new MainHomeKeyListener(this));
		homeWatcher.startWatch();
	}
	
	@Override
	public void onTabChanged(String tag) {
		if (tag.equalsIgnoreCase("logo")) {
			DebugLog.log(logTag, "onTabChanged -> logo");
			
			// Offline no load starts and the flag keeps its value.
			if (AppUtils.isOnline(appContext)) {
				// Set before the thread starts, so that activity's next onResume skips its own
				// redraw.
				LogoActivity.skipRefresh = true;
				new Thread(logoTask).start();
			}
		} else if (tag.equalsIgnoreCase("mine")) {
			DebugLog.log(logTag, "onTabChanged -> mine");
			
			if (AppUtils.isOnline(appContext)) {
				// Same pattern as the logo tab: the flag is raised first, then mineTask runs on a
				// new thread.
				MineActivity.skipRefresh = true;
				new Thread(mineTask).start();
			}
		} else if (tag.equalsIgnoreCase("mall")) {
		}
	}
}
