/*
 * Shows a two-tab pager of "more apps" and "more games" lists. onCreate creates the static handler
 * and calls loadData, which shows a spinner and starts the load task on a thread when online, or
 * shows a tappable no-network background otherwise. handleMessage builds the pager from
 * MallDataParser's static lists on what 1, or shows a tappable failure background and a toast on
 * what 2. Tapping either background runs loadData again. A cursor image slides between the tabs,
 * and the tab for the current page is disabled whether the page changes by swipe or by tap.
 */
package com.obnevan.activity;

import android.app.Activity;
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
import com.obnevan.adapter.MallAdapter;
import com.obnevan.adapter.ViewPagerAdapter;
import com.obnevan.data.MallDataParser;
import com.obnevan.net.MoreCallback;
import com.obnevan.net.MoreRequest;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 更多应用、更多游戏界面
 */
public class MoreActivity extends Activity implements Handler.Callback,
		ViewPager.OnPageChangeListener, View.OnClickListener {

	Context context;
	private TextView appTab, gameTab;
	private ImageView cursor;
	private ViewPager viewPager;// 页卡内容
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Raw list of the two page views: the app page at index 0 and the game page at index 1.
	 */
	private List pages;
	private View appPageView, gamePageView;
	private ListView appList, gameList;
	private MallAdapter appAdapter, gameAdapter;
	private int initialOffset = 0;// 动画图片偏移量
	private int currentPage = 0;// 当前页卡编号
	private int cursorWidth;
	MoreCallback moreCallback = null;
	MoreRequest moreRequest = null;
	/**
	 * The distance the cursor moves between tab positions, set in showPager.
	 */
	private int cursorOffset;// 移动条图片的偏移量

	// 加载
	private ProgressBar progressBar;
	private View bodyChild1, bodyChild2;
	private Button backButton;
	private String tag = "MoreActivity";

	/** Handler */
	public static Handler handler = null;
	Runnable loadRunnable = new MoreLoadAdTask(this);

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Also the retry path: the body-child tap in onClick calls this again, resetting the views
		// to the spinner state.
		bodyChild1 = this.findViewById(R.id.more_body_child1);
		bodyChild2 = this.findViewById(R.id.more_body_child2);
		progressBar = (ProgressBar) this.findViewById(R.id.more_body_child2_pb);
		progressBar.setVisibility(View.VISIBLE);
		bodyChild1.setVisibility(View.GONE);
		bodyChild2.setVisibility(View.VISIBLE);
		bodyChild2.setBackgroundColor(Color.parseColor("#ffffff"));
		// While disabled, bodyChild2 ignores taps until the failure or no-network view enables it
		// again.
		bodyChild2.setEnabled(false);
		// handleMessage handles the outcome: what 1 shows the pager, what 2 shows the failure
		// view.
		if (AppUtils.isOnline(context)) {
			new Thread(loadRunnable).start();
		} else {
			bodyChild1.setVisibility(View.GONE);
			bodyChild2.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			bodyChild2.setBackgroundResource(R.drawable.no_net_bg);
			bodyChild2.setOnClickListener(this);
			bodyChild2.setEnabled(true);
		}
	}

	/**
	 * 根据加载结果选择显示viewpager还是"加载失败"
	 */
	private void showPager(boolean visible) {
		// Looked up in both branches so the close listener is attached after success or failure.
		backButton = (Button) this.findViewById(R.id.more_back_button);
		if (visible) {
			bodyChild1 = this.findViewById(R.id.more_body_child1);
			bodyChild2 = this.findViewById(R.id.more_body_child2);
			this.appTab = (TextView) this.findViewById(R.id.more_app);
			this.gameTab = (TextView) this.findViewById(R.id.more_game);
			this.cursor = (ImageView) this.findViewById(R.id.more_cursor);
			this.viewPager = (ViewPager) this.findViewById(R.id.more_viewpager);
			appTab.setOnClickListener(this);
			gameTab.setOnClickListener(this);
			bodyChild1.setVisibility(View.VISIBLE);
			bodyChild2.setVisibility(View.GONE);
			// Decodes the whole cursor bitmap only to read its width.
			cursorWidth = BitmapFactory.decodeResource(getResources(),
					R.drawable.blue_line).getWidth();// 获取图片宽度
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;// 获取分辨率宽度
			// For example, a 720-pixel screen and a 120-pixel cursor give (360 - 120) / 2 = 120,
			// which centres the cursor under the first half.
			initialOffset = (screenW / 2 - cursorWidth) / 2;// 计算偏移量
			Matrix matrix = new Matrix();
			matrix.postTranslate(initialOffset, 0);
			cursor.setImageMatrix(matrix);// 设置动画初始位置
			// With the same numbers, 120 * 2 + 120 = 360, exactly half the screen, so the cursor
			// moves to the centre of the second tab.
			cursorOffset = initialOffset * 2 + cursorWidth;// 计算移动条图画偏移量
			// Page 0 is shown first, so the app tab is disabled and the game tab enabled.
			this.setTabsEnabled(false, true);
			this.initPages();
			this.pagerAdapter = new ViewPagerAdapter(this.pages);
			this.viewPager.setAdapter(this.pagerAdapter);
			this.viewPager.setOnPageChangeListener(this);
			this.viewPager.setCurrentItem(0);
		} else {
			bodyChild1 = this.findViewById(R.id.more_body_child1);
			bodyChild2 = this.findViewById(R.id.more_body_child2);
			progressBar = (ProgressBar) this
					.findViewById(R.id.more_body_child2_pb);
			bodyChild1.setVisibility(View.GONE);
			bodyChild2.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			bodyChild2.setBackgroundResource(R.drawable.load_fail_bg);
			bodyChild2.setOnClickListener(this);
			bodyChild2.setEnabled(true);
		}
		backButton.setOnClickListener(new MoreCloseListener(this));
	}

	/**
	 * 设置两个tab是否可点击
	 */
	private void setTabsEnabled(boolean appEnabled, boolean gameEnabled) {
		this.appTab.setEnabled(appEnabled);
		this.gameTab.setEnabled(gameEnabled);
	}

	/**
	 * 加载viewpager内容
	 */
	private void initPages() {
		// A new list on each call, so a repeated success message rebuilds both pages.
		this.pages = new ArrayList();
		// 更多应用
		appPageView = LayoutInflater.from(context).inflate(
				R.layout.more_listview, null);
		appList = (ListView) appPageView.findViewById(R.id.more_listview);
		// Reads the parser's static list, which must be filled before this runs. An empty list
		// gets the no-business background and no adapter or item listener.
		List appData = MallDataParser.moreAppList;

		if (appData.size() > 0) {
			appAdapter = new MallAdapter(this, appData);
			appList.setAdapter(appAdapter);
			appList.setOnItemClickListener(new MoreOpenListTypeFiveListener(
					this));
		} else {
			appPageView.setBackgroundResource(R.drawable.no_business_bg);
		}
		this.pages.add(appPageView);
		// 更多游戏
		gamePageView = LayoutInflater.from(context).inflate(
				R.layout.more_listview, null);
		gameList = (ListView) gamePageView.findViewById(R.id.more_listview);
		List gameData = MallDataParser.moreGameList;
		if (gameData.size() > 0) {
			gameAdapter = new MallAdapter(this, gameData);
			gameList.setAdapter(gameAdapter);
			gameList.setOnItemClickListener(new MoreOpenListTypeSixListener(
					this));
		} else {
			gamePageView.setBackgroundResource(R.drawable.no_business_bg);
		}
		this.pages.add(gamePageView);
	}

	/**
	 * Chooses a slide from the current tab position to the selected one, and disables the newly
	 * shown tab.
	 */
	@Override
	public void onPageSelected(int arg0) {
		DebugLog.log(tag, "current page = " + arg0);
		Animation animation = null;
		switch (arg0) {
		case 0:
			if (currentPage == 1) {
				animation = new TranslateAnimation(cursorOffset, 0, 0, 0);
			}
			this.setTabsEnabled(false, true);
			break;
		case 1:
			if (currentPage == 0) {
				animation = new TranslateAnimation(0, cursorOffset, 0, 0);
			}
			this.setTabsEnabled(true, false);
			break;
		}
		// Updated before the animation starts, so the next selection compares against this page.
		currentPage = arg0;
		// Without fill-after, the cursor would jump back to its matrix start position when the 200
		// ms animation ends.
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(200);
		cursor.startAnimation(animation);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		DebugLog.log(tag, "onPageScrolled arg0 = " + arg0 + ",arg1 = " + arg1
				+ ",arg2 = " + arg2);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		DebugLog.log(tag, "onPageScrollStateChanged = " + arg0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 更多页面正常加载，显示viewpager
		case 1:
			showPager(true);
			break;
		// 更多页面业面加载失败
		case 2:
			showPager(false);
			// msg.obj is cast to String, so a failure message must carry a String.
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		DebugLog.log(tag, "onBackPressed");
		// Cancels any pending request and clears the reference before leaving.
		if (moreRequest != null) {
			moreRequest.cancel();
			moreRequest = null;
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The enabled state is set at once; onPageSelected then sets the same state for the new
		// page.
		case R.id.more_app:
			this.setTabsEnabled(false, true);
			viewPager.setCurrentItem(0);
			break;
		case R.id.more_game:
			this.setTabsEnabled(true, false);
			viewPager.setCurrentItem(1);
			break;
		case R.id.more_body_child2:
			this.loadData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		context = getApplicationContext();
		handler = new Handler(this);
		AppUtils.loadUserInfo(context);
		loadData();
	}

	@Override
	protected void onResume() {
		// Redraws the app list if it has been built, so its rows are current when the screen
		// returns.
		if (this.appAdapter != null) {
			this.appAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
}
