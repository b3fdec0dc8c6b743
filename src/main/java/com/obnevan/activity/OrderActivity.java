/*
 * Shows order lists in a three-tab pager after a background load, with a cursor sliding under the
 * tabs. initBody shows a progress state and starts loadRunnable on a new thread when online;
 * otherwise it shows a no-network background. handleMessage turns FINISHED_LOAD into
 * onLoadFinished(true), which builds the tabs, cursor and three pages and opens page 1. ERROR_LOAD
 * becomes onLoadFinished(false), which shows a tappable failure background, plus a toast.
 * onPageSelected animates the cursor from the previous page and keeps exactly one tab disabled.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obnevan.R;
import com.obnevan.adapter.OrderListAdapter;
import com.obnevan.adapter.ViewPagerAdapter;
import com.obnevan.data.OrderListLoader;
import com.obnevan.net.BusinessInfoCallback;
import com.obnevan.net.BusinessInfoRequest;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

/*
 * 业务办理页面
 */

public class OrderActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, Handler.Callback {

	private String tag = "OrderActivity";

	Context context;
	/**
	 * Created in onCreate and recreated in onResume if null, with this activity as its callback.
	 */
	public static Handler handler = null;

	private View bodyChild2;
	private Button refreshButton;

	private View bodyChild1;
	private TextView taocanTab;
	private TextView liuliangbaoTab;
	private TextView chongzhikaTab;
	private ImageView cursor;
	private ViewPager pager;
	private ViewPagerAdapter pagerAdapter;
	private List pageViews;
	private View taocanPage;
	private View liuliangbaoPage;
	private View chongzhikaPage;
	private ListView orderList;
	private OrderListAdapter orderAdapter;

	private ProgressBar childProgress;

	private int cursorOffset = 0;
	private int cursorWidth;
	private int tabDistance;
	/**
	 * Cursor travel from tab 0 to tab 2, twice tabDistance.
	 */
	private int secondTabDistance;

	private ProgressDialog progressDialog = null;

	BusinessInfoCallback businessInfoCallback = null;
	BusinessInfoRequest businessInfoRequest = null;

	/**
	 * Built once with this activity; every initBody call starts the same Runnable instance on a
	 * new thread.
	 */
	Runnable loadRunnable = new OrderFlowTask(this);

	/**
	 * The last animation built; onPageSelected replays it when no case assigns a new one.
	 */
	private Animation cursorAnimation;

	/**
	 * 初始化布局
	 */
	final void initBody() {
		refreshButton = (Button) findViewById(R.id.order_refresh_button);

		bodyChild1 = findViewById(R.id.order_body_child1);
		bodyChild2 = findViewById(R.id.order_body_child2);
		childProgress = (ProgressBar) findViewById(R.id.order_body_child2_pb);
		childProgress.setVisibility(View.VISIBLE);
		bodyChild1.setVisibility(View.GONE);
		bodyChild2.setVisibility(View.VISIBLE);
		// The white background replaces any no-network or failure background left by an earlier
		// attempt.
		bodyChild2.setBackgroundColor(Color.parseColor("#ffffff"));
		// bodyChild2 stays disabled while loading, so taps on it are ignored until
		// onLoadFinished(false) enables it again.
		bodyChild2.setEnabled(false);
		refreshButton.setEnabled(false);
		/**
		 * 加载数据
		 */
		if (AppUtils.isOnline(context)) {
			new Thread(loadRunnable).start();
		} else {
			bodyChild1.setVisibility(View.GONE);
			bodyChild2.setVisibility(View.VISIBLE);
			childProgress.setVisibility(View.GONE);
			bodyChild2.setBackgroundResource(R.drawable.no_net_bg);
			refreshButton.setEnabled(true);
		}
		// A new refresh listener is attached on every call.
		refreshButton.setOnClickListener(new OrderRefreshListener(this));
	}

	/**
	 * 请求结束后
	 * 
	 * @param loadSuccess
	 *            是否加载成功
	 */
	private void onLoadFinished(boolean loadSuccess) {
		// Refresh is enabled again whether the load succeeded or failed.
		refreshButton.setEnabled(true);
		if (loadSuccess == true) {
			bodyChild1 = findViewById(R.id.order_body_child1);
			bodyChild2 = findViewById(R.id.order_body_child2);
			taocanTab = (TextView) findViewById(R.id.order_tab_taocan);
			liuliangbaoTab = (TextView) findViewById(R.id.order_tab_liuliangbao);
			chongzhikaTab = (TextView) findViewById(R.id.order_tab_chongzhika);
			cursor = (ImageView) findViewById(R.id.order_cursor);
			pager = (ViewPager) findViewById(R.id.order_viewpager);

			taocanTab.setOnClickListener(this);
			liuliangbaoTab.setOnClickListener(this);
			chongzhikaTab.setOnClickListener(this);

			bodyChild1.setVisibility(View.VISIBLE);
			bodyChild2.setVisibility(View.GONE);

			cursorWidth = BitmapFactory.decodeResource(getResources(),
					R.drawable.blue_line).getWidth();// 获取图片宽度
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;// 获取分辨率宽度
			// Example: a 720-pixel screen and a 100-pixel cursor give (240 - 100) / 2 = 70, then
			// tabDistance 70 * 2 + 100 = 240 and secondTabDistance 480.
			cursorOffset = (screenW / 3 - cursorWidth) / 2;// 计算偏移量
			Matrix matrix = new Matrix();
			matrix.postTranslate(cursorOffset, 0);
			cursor.setImageMatrix(matrix);// 设置动画初始位置
			// 计算每个Tab的间距
			tabDistance = cursorOffset * 2 + cursorWidth;
			secondTabDistance = tabDistance * 2;
			setTabsEnabled(false, true, true);

			initPages();
			pagerAdapter = new ViewPagerAdapter(pageViews);
			pager.setAdapter(pagerAdapter);
			pager.setOnPageChangeListener(this);
			pager.setCurrentItem(1);

			// onPageSelected replays the previous animation when position equals currentPage, so it may
			// only run once an animation exists.
			if (cursorAnimation != null) {
				onPageSelected(1);
			}
			// Set after the optional onPageSelected call, so page 1 is current whether or not that
			// call ran.
			currentPage = 1;

		} else {
			bodyChild1 = findViewById(R.id.order_body_child1);
			bodyChild2 = findViewById(R.id.order_body_child2);
			childProgress = (ProgressBar) findViewById(R.id.order_body_child2_pb);
			bodyChild1.setVisibility(View.GONE);
			bodyChild2.setVisibility(View.VISIBLE);
			childProgress.setVisibility(View.GONE);
			bodyChild2.setBackgroundResource(R.drawable.load_fail_bg);
			// A tap on the failure background reaches onClick, which reruns initBody.
			bodyChild2.setOnClickListener(this);
			bodyChild2.setEnabled(true);
		}
	}

	private void setTabsEnabled(boolean taocanEnabled, boolean liuliangbaoEnabled, boolean chongzhikaEnabled) {
		taocanTab.setEnabled(taocanEnabled);
		liuliangbaoTab.setEnabled(liuliangbaoEnabled);
		chongzhikaTab.setEnabled(chongzhikaEnabled);
	}

	/**
	 * Builds three pages from OrderListLoader lists fetched with keys 48, 49 and 50, in pager
	 * order. A non-empty list gets its own adapter; an empty one hides its list and shows a
	 * no-business background. Afterwards orderList and orderAdapter refer to the last page.
	 */
	@SuppressWarnings("unchecked")
	private void initPages() {
		// A new list is made on each call, so a repeated successful load replaces all three pages.
		pageViews = new ArrayList();
		taocanPage = LayoutInflater.from(context).inflate(
				R.layout.order_listview, null);
		orderList = (ListView) taocanPage.findViewById(R.id.order_listview);
		List list = OrderListLoader.getList(context, 48);

		if (list.size() > 0) {

			orderAdapter = new OrderListAdapter(this, list);
			orderList.setAdapter(orderAdapter);

		} else {

			orderList.setVisibility(View.GONE);
			taocanPage.setBackgroundResource(R.drawable.no_business_bg);
		}
		pageViews.add(taocanPage);

		liuliangbaoPage = LayoutInflater.from(context).inflate(
				R.layout.order_listview, null);
		orderList = (ListView) liuliangbaoPage.findViewById(R.id.order_listview);
		list = OrderListLoader.getList(context, 49);

		if (list.size() > 0) {

			orderAdapter = new OrderListAdapter(this, list);
			orderList.setAdapter(orderAdapter);

		} else {

			orderList.setVisibility(View.GONE);
			liuliangbaoPage.setBackgroundResource(R.drawable.no_business_bg);
		}
		pageViews.add(liuliangbaoPage);

		chongzhikaPage = LayoutInflater.from(context).inflate(
				R.layout.order_listview, null);
		orderList = (ListView) chongzhikaPage.findViewById(R.id.order_listview);
		list = OrderListLoader.getList(context, 50);

		if (list.size() > 0) {

			orderAdapter = new OrderListAdapter(this, list);
			orderList.setAdapter(orderAdapter);

		} else {

			orderList.setVisibility(View.GONE);
			chongzhikaPage.setBackgroundResource(R.drawable.no_business_bg);
		}
		pageViews.add(chongzhikaPage);
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// Tab clicks set the tab state and move the pager; onPageSelected then sets the same state
		// and animates the cursor.
		switch (v.getId()) {
		case R.id.order_body_child2:
			initBody();
			break;
		case R.id.order_tab_taocan:
			setTabsEnabled(false, true, true);
			pager.setCurrentItem(0);
			break;
		case R.id.order_tab_liuliangbao:
			setTabsEnabled(true, false, true);
			pager.setCurrentItem(1);
			break;
		case R.id.order_tab_chongzhika:
			setTabsEnabled(true, true, false);
			pager.setCurrentItem(2);
			break;
		}
	}

	private int currentPage = 0;

	/**
	 * 页条目选中事件
	 */
	@Override
	public void onPageSelected(int position) {

		// Each case slides from the previous page's offset to the new one. Example: from page 0 to
		// page 2, the slide runs from 0 to secondTabDistance, two slots.
		switch (position) {
		case 0:
			if (currentPage == 1) {
				cursorAnimation = new TranslateAnimation(tabDistance, 0, 0, 0);
			} else if (currentPage == 2) {
				cursorAnimation = new TranslateAnimation(secondTabDistance, 0, 0, 0);
			}
			setTabsEnabled(false, true, true);
			break;
		case 1:
			if (currentPage == 0) {
				cursorAnimation = new TranslateAnimation(0, tabDistance, 0, 0);
			} else if (currentPage == 2) {
				cursorAnimation = new TranslateAnimation(secondTabDistance, tabDistance, 0, 0);
			}
			setTabsEnabled(true, false, true);
			break;
		case 2:
			if (currentPage == 0) {
				cursorAnimation = new TranslateAnimation(0, secondTabDistance, 0, 0);
			} else if (currentPage == 1) {
				cursorAnimation = new TranslateAnimation(tabDistance, secondTabDistance, 0, 0);
			}
			setTabsEnabled(true, true, false);
			break;
		}
		// currentPage is updated before the animation starts, so the next selection measures from
		// this page.
		currentPage = position;
		cursorAnimation.setFillAfter(true);
		cursorAnimation.setDuration(200);
		cursor.startAnimation(cursorAnimation);
	}

	/**
	 * 页条目变化事件
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		context = getApplicationContext();
		handler = new Handler(this);
		initBody();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// User info is reloaded on every resume; context and handler are restored if they are
		// null.
		AppUtils.loadUserInfo(context);
		if (context == null) {
			context = getApplicationContext();
		}
		if (handler == null) {
			handler = new Handler(this);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case FINISHED_LOAD:
			onLoadFinished(true);
			break;
		case ERROR_LOAD:
			onLoadFinished(false);
			// ERROR_LOAD expects its obj to be the String shown in the toast.
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		return false;
	}

	// 操作结束
	public final static int FINISHED_LOAD = 37;
	public final static int ERROR_LOAD = 38;

	// 返回按钮
	@Override
	public void onBackPressed() {
		// Any pending business request is cancelled and dropped before the dialog check.
		if (businessInfoRequest != null) {
			businessInfoRequest.cancel();
			businessInfoRequest = null;
		}
		// While a progress dialog shows, back only dismisses it; otherwise
		// AppUtils.exitOnDoubleBack handles the press.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		} else {
			AppUtils.exitOnDoubleBack(this);
		}

		DebugLog.log(tag, "onBackPressed");
	}
}
