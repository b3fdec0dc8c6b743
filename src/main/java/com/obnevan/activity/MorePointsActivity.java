/*
 * Shows two offer-wall lists in a two-page pager, page 0 for apps and page 1 for games, with a
 * cursor image that slides under the two tabs. onCreate sets up the offers manager with the user
 * id, then initViews builds both pages and setupPager starts the first load. Loads start in
 * setupPager and onPageSelected through loadOfferWall. fillAdapter turns a loaded list into sorted
 * rows, fills the matching adapter and posts FINISHED_LOAD or ERROR_LOAD to handler, and
 * handleMessage then calls updateVisibility. The appLoading and gameLoading flags block a second
 * request for the same page until updateVisibility clears them.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnevan.R;
import com.obnevan.adapter.ViewPagerAdapter;
import com.obnevan.data.OfferPointsComparator;
import com.obnevan.data.UserAccount;
import com.obnevan.utility.AppUtils;
import com.velvatra.android.diyofferwall.AppDetailActivity;
import com.velvatra.android.diyofferwall.listener.ImageLoadListener;
import com.velvatra.android.diyofferwall.model.AppItem;
import com.velvatra.android.diyofferwall.util.ImagePreloader;

import e.r.t.AdManager;
import e.r.t.os.OffersManager;
import e.r.t.os.df.AppExtraTaskObject;
import e.r.t.os.df.AppExtraTaskObjectList;
import e.r.t.os.df.AppSummaryObjectList;
import e.r.t.os.df.DiyOfferWallManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * 需要获取积分、金币的界面
 * 
 */

public class MorePointsActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, Handler.Callback,
		ImageLoadListener {

	String tag = "MorePointsActivity";
	/**
	 * Left margin in pixels that centres the cursor image inside one half of the screen width; it
	 * is set in initViews.
	 */
	private int cursorOffset = 0;// 动画图片偏移量
	private int cursorWidth;
	/**
	 * Pixels the cursor travels between tab 0 and tab 1, used as the start or end of the
	 * TranslateAnimation in onPageSelected.
	 */
	private int tabDistance;

	private Button backButton;
	private View body;

	private TextView appTab;
	private TextView gameTab;
	private ImageView cursor;
	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Raw list holding appPage at index 0 and gamePage at index 1, in the order the pager shows
	 * them.
	 */
	private List pageViews;

	private View appPage;
	private View gamePage;
	private ListView appList;
	private ListView gameList;
	private ProgressBar appProgress;
	private ProgressBar gameProgress;
	private ImageView appNoNetView;
	private ImageView gameNoNetView;
	private TextView appNoDataView;
	private TextView gameNoDataView;

	/** 标记页条目的当前位置 */
	private int currentPage;

	/** 标记数据正在加载 */
	private boolean appLoading;
	/**
	 * Set before a game request starts and cleared by updateVisibility for typeState 1.
	 */
	private boolean gameLoading;

	/******************************* diyofferwall define ******************************/
	private static com.velvatra.android.diyofferwall.adapter.OfferListAdapter appListAdapter;
	/**
	 * Both adapters are static, so they are shared across instances of this activity; each
	 * initViews call replaces them.
	 */
	private static com.velvatra.android.diyofferwall.adapter.OfferListAdapter gameListAdapter;
	/**
	 * Offer type of the page in view: 3 for apps, 2 for games. fillAdapter compares it with 101 to
	 * choose between one row per summary and one row per qualifying extra task.
	 */
	private int currentType;

	/**
	 * Created in onCreate with this activity as its callback. fillAdapter posts to it with the
	 * page index as obj, so updateVisibility runs on the thread that created it, the UI thread.
	 */
	public static Handler handler = null;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morepoints);
		// The application context is used for inflating pages and for the online checks.
		context = getApplicationContext();
		handler = new Handler(this);

		AppUtils.loadUserInfo(context);

		/***************************** diyofferwall init **********************************/
		OffersManager.getInstance(this).setCustomUserId(
				UserAccount.getInstance().getUserId());

		OffersManager.getInstance(this);
		OffersManager.setUsingServerCallBack(true);

		AdManager.getInstance(this).init("YOUR_APP_ID",
				"YOUR_APP_SECRET", false);

		OffersManager.getInstance(this).onAppLaunch();
		/************************************************************************************/

		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.morepoints_back_button);
		backButton.setOnClickListener(this);
		body = findViewById(R.id.morepoints_body);

		appTab = (TextView) findViewById(R.id.more_app);
		gameTab = (TextView) findViewById(R.id.more_game);
		cursor = (ImageView) findViewById(R.id.morepoints_cursor);
		viewPager = (ViewPager) findViewById(R.id.morepoints_viewpager);
		pageViews = new ArrayList();

		// Pages are inflated without a parent; they reach the screen only through the
		// ViewPagerAdapter built in setupPager.
		appPage = LayoutInflater.from(context).inflate(
				R.layout.morepoints_listview, null);
		appList = (ListView) appPage.findViewById(R.id.morepoints_listview);
		appProgress = (ProgressBar) appPage.findViewById(R.id.morepoints_pb);
		appNoNetView = (ImageView) appPage
				.findViewById(R.id.morepoints_no_net);
		appNoDataView = (TextView) appPage
				.findViewById(R.id.morepoints_no_data);

		// The adapter starts with no items, and its getCount() of zero is what onPageSelected and
		// updateVisibility read as "nothing loaded yet".
		appListAdapter = new com.velvatra.android.diyofferwall.adapter.OfferListAdapter(this, null);
		appList.setAdapter(appListAdapter);
		appList.setOnItemClickListener(this);

		pageViews.add(appPage);

		gamePage = LayoutInflater.from(context).inflate(
				R.layout.morepoints_listview, null);
		gameList = (ListView) gamePage.findViewById(R.id.morepoints_listview);
		gameProgress = (ProgressBar) gamePage.findViewById(R.id.morepoints_pb);
		gameNoNetView = (ImageView) gamePage
				.findViewById(R.id.morepoints_no_net);
		gameNoDataView = (TextView) gamePage
				.findViewById(R.id.morepoints_no_data);

		gameListAdapter = new com.velvatra.android.diyofferwall.adapter.OfferListAdapter(this, null);
		gameList.setAdapter(gameListAdapter);
		gameList.setOnItemClickListener(this);
		pageViews.add(gamePage);

		appTab.setOnClickListener(this);
		gameTab.setOnClickListener(this);

		// Tapping either no-network image reaches onClick, which reruns setupPager as a retry.
		appNoNetView.setOnClickListener(this);
		gameNoNetView.setOnClickListener(this);
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.blue_line).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: a 720-pixel screen and a 100-pixel cursor give (360 - 100) / 2 = 130, and
		// below, a tabDistance of 130 * 2 + 100 = 360, exactly one half-screen slot.
		cursorOffset = (screenW / 2 - cursorWidth) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		// The matrix fixes the resting position. Later TranslateAnimations move relative to it, so
		// 0 means tab 0 and tabDistance means tab 1.
		cursor.setImageMatrix(matrix);// 设置动画初始位置
		// 计算每个Tab的间距
		tabDistance = cursorOffset * 2 + cursorWidth;
		currentPage = 0;

		appLoading = false;
		gameLoading = false;

		// The tab of the page in view is the disabled one; page 0 starts in view.
		setTabsEnabled(false, true);
		// Must come last, since setupPager uses every view and adapter assigned above.
		setupPager();
	}

	/**
	 * loadState 368 shows both lists and refreshes the adapter for typeState. 369 shows only the
	 * no-data view of typeState, and 370 only its no-network view; both keep any list that
	 * already has rows. typeState 0 is the app page and 1 is the game page.
	 */
	private void updateVisibility(int loadState, int typeState) {
		switch (loadState) {
		case 368:
			appList.setVisibility(View.VISIBLE);
			gameList.setVisibility(View.VISIBLE);
			appProgress.setVisibility(View.GONE);
			gameProgress.setVisibility(View.GONE);
			appNoNetView.setVisibility(View.GONE);
			gameNoNetView.setVisibility(View.GONE);
			appNoDataView.setVisibility(View.GONE);
			gameNoDataView.setVisibility(View.GONE);
			if (typeState == 0) {
				appListAdapter.notifyDataSetChanged();
			} else if (typeState == 1) {
				gameListAdapter.notifyDataSetChanged();
			}
			break;
		case 369:
			// A list is hidden only when its adapter is empty, so rows from an earlier successful
			// load stay visible when a later load fails.
			appList.setVisibility(appListAdapter.getCount() == 0 ? View.GONE
					: View.VISIBLE);
			gameList.setVisibility(gameListAdapter.getCount() == 0 ? View.GONE
					: View.VISIBLE);
			appProgress.setVisibility(View.GONE);
			gameProgress.setVisibility(View.GONE);
			appNoNetView.setVisibility(View.GONE);
			gameNoNetView.setVisibility(View.GONE);
			appNoDataView.setVisibility(typeState == 0 ? View.VISIBLE : View.GONE);
			gameNoDataView.setVisibility(typeState == 1 ? View.VISIBLE : View.GONE);
			break;
		case 370:
			appList.setVisibility(appListAdapter.getCount() == 0 ? View.GONE
					: View.VISIBLE);
			gameList.setVisibility(gameListAdapter.getCount() == 0 ? View.GONE
					: View.VISIBLE);
			appProgress.setVisibility(View.GONE);
			gameProgress.setVisibility(View.GONE);
			appNoNetView.setVisibility(typeState == 0 ? View.VISIBLE : View.GONE);
			gameNoNetView.setVisibility(typeState == 1 ? View.VISIBLE : View.GONE);
			appNoDataView.setVisibility(View.GONE);
			gameNoDataView.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// The flag is cleared for every loadState, including unknown ones, so onPageSelected can
		// request again while the list is still empty.
		if (typeState == 0) {
			appLoading = false;
		} else if (typeState == 1) {
			gameLoading = false;
		}
	}

	/******************************** 积分墙开发者调用方法 *****************************/
	// 把获取的广告列表转换为列表项，排序后交给对应的适配器，并预加载图标
	void fillAdapter(AppSummaryObjectList appSummarList,
			ArrayList appItems, int offerType) {
		// A null list counts as a failure. The else branch empties the adapter and posts
		// ERROR_LOAD, which handleMessage shows as the no-data state 369.
		if (appSummarList != null) {
			for (int i = 0; i < appSummarList.size(); i++) {
				// With type 101, one row is added per extra task whose status is 0 or 1, and its
				// position is the task index. Example: a summary with task statuses 0, 2, 1 yields
				// two rows with positions 0 and 2.
				if (currentType == 101) {
					AppExtraTaskObjectList appExtraTaskList = appSummarList
							.get(i).getExtraTaskList();
					for (int j = 0; j < appExtraTaskList.size(); j++) {
						AppExtraTaskObject appExtraTask = appExtraTaskList
								.get(j);
						if (appExtraTask.getStatus() == 0
								|| appExtraTask.getStatus() == 1) {
							AppItem appItem = new AppItem();
							appItem.setAppSummary(appSummarList.get(i));
							appItem.setIcon(null);
							appItem.setSelected(true);
							appItem.setPosition(j);
							appItems.add(appItem);
						}
					}
				} else {
					AppItem appItem = new AppItem();
					appItem.setAppSummary(appSummarList.get(i));
					appItem.setIcon(null);
					appItems.add(appItem);
				}
			}
			// Rows are appended to the caller's appItems and then sorted with
			// OfferPointsComparator, so the adapter shows comparator order, not load order.
			Collections.sort(appItems, new OfferPointsComparator());

			// Offer type 2 fills the game adapter and posts 1; 3 fills the app adapter and posts 0.
			// Any other value fills no adapter and posts nothing, so that page keeps its progress
			// bar.
			switch (offerType) {
			// 推荐类型：游戏
			case 2:
				gameListAdapter.setItems(appItems);
				// Posting instead of calling updateVisibility directly keeps every view change on
				// the handler's thread.
				handler.sendMessage(handler.obtainMessage(FINISHED_LOAD,
						Integer.valueOf(1)));
				break;
			// 推荐类型：应用
			case 3:
				appListAdapter.setItems(appItems);
				handler.sendMessage(handler.obtainMessage(FINISHED_LOAD,
						Integer.valueOf(0)));
				break;
			default:
				break;
			}

			// Rows start with a null icon. Icons arrive later through onImageLoaded, after the
			// adapter already holds the rows.
			String[] imgUrls = new String[appItems.size()];
			for (int i = 0; i < appItems.size(); i++) {
				imgUrls[i] = ((AppItem) appItems
						.get(i)).getAppSummary().getIconUrl();
			}
			ImagePreloader.preload(this, this, imgUrls);
		} else {
			switch (offerType) {
			// 推荐类型：游戏
			case 2:
				gameListAdapter.setItems(null);
				handler.sendMessage(handler.obtainMessage(ERROR_LOAD,
						Integer.valueOf(1)));
				break;
			// 推荐类型：应用
			case 3:
				appListAdapter.setItems(null);
				handler.sendMessage(handler.obtainMessage(ERROR_LOAD,
						Integer.valueOf(0)));
				break;
			default:
				break;
			}
		}
	}

	private final static int FINISHED_LOAD = 1;
	private final static int ERROR_LOAD = 2;

	@Override
	public boolean handleMessage(Message msg) {
		// obj is the page index as an Integer, 0 or 1. FINISHED_LOAD maps to the list state 368
		// and ERROR_LOAD to the no-data state 369.
		switch (msg.what) {
		case FINISHED_LOAD:
			updateVisibility(368, ((Integer) msg.obj).intValue());
			break;
		case ERROR_LOAD:
			updateVisibility(369, ((Integer) msg.obj).intValue());
			break;
		default:
			break;
		}
		// Returning false lets Handler's own handleMessage run after this callback as well.
		return false;
	}

	/***********************************************************************************/

	private void setTabsEnabled(boolean appEnabled, boolean gameEnabled) {
		appTab.setEnabled(appEnabled);
		gameTab.setEnabled(gameEnabled);
	}

	/**
	 * Puts both pages into the progress state, rebuilds the pager and starts a load. It runs from
	 * initViews and again from the no-network retry in onClick.
	 */
	private void setupPager() {
		// 初始化时显示页面加载指示条
		appList.setVisibility(View.GONE);
		gameList.setVisibility(View.GONE);
		appProgress.setVisibility(View.VISIBLE);
		gameProgress.setVisibility(View.VISIBLE);
		appNoNetView.setVisibility(View.GONE);
		gameNoNetView.setVisibility(View.GONE);
		appNoDataView.setVisibility(View.GONE);
		gameNoDataView.setVisibility(View.GONE);

		// A new pager adapter is built on every call, over the same two page views.
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(currentPage);

		// Only currentPage 0 starts a request here. When it is 1, the pages keep their progress
		// bars until onPageSelected requests.
		if (AppUtils.isOnline(context)) {
			/********************** 下载任务第一次加载 ****************************/
			if (currentPage == 0) {
				appLoading = true;
				currentType = 3;
				loadOfferWall(currentType);
			} 
		} else {
			// Offline, updateVisibility hides both progress bars and shows the no-network image
			// only on the current page. The lists stay hidden while their adapters are empty.
			updateVisibility(370, currentPage);
		}
	}

	/*********************** 积分墙开发者调用方法 *********************************/
	/**
	 * 获取积分墙列表
	 */
	private void loadOfferWall(int offerType) {
		// offerType is passed both to the request and to the callback, so the result can be routed
		// back to the page that asked for it.
		DiyOfferWallManager.getInstance(this).loadOfferWallAdList(offerType,
				true, new AppSummaryCallback(this, offerType));
	}
	/********************************************************************/

	@Override
	protected void onDestroy() {
		super.onDestroy();

		/***************************** diyofferwall OnDestroy *******************************/
		DiyOfferWallManager.getInstance(this).onAppExit();
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// The tabs only move the pager. Cursor movement, tab state and loading follow from the
		// page-selected callback onPageSelected.
		switch (v.getId()) {
		case R.id.morepoints_back_button:
			finish();
			break;
		case R.id.more_app:
			setTabsEnabled(false, true);
			viewPager.setCurrentItem(0);
			break;
		case R.id.more_game:
			setTabsEnabled(true, false);
			viewPager.setCurrentItem(1);
			break;
		case R.id.morepoints_no_net:
			// Rebuilds the pager and requests again. This is the retry path for the no-network
			// image on either page.
			setupPager();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	/**
	 * 页条目变化事件
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * 页条目选中事件
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:

			/******************** 这是切换到app页面 ************************/
			if (currentPage == 1) {
				Animation animation = new TranslateAnimation(tabDistance, 0, 0,
						0);
				animation.setFillAfter(true);
				animation.setDuration(200);
				cursor.startAnimation(animation);
				setTabsEnabled(false, true);
				// currentPage changes only inside this branch, so selecting the page already in
				// view leaves it and the cursor as they are.
				currentPage = position;
			}

			currentType = 3;
			// A page that already has rows, or has a request in flight, is not requested again.
			if (appListAdapter.getCount() == 0 && !appLoading) {
				appLoading = true;
				appList.setVisibility(View.GONE);
				appProgress.setVisibility(View.VISIBLE);
				appNoNetView.setVisibility(View.GONE);
				appNoDataView.setVisibility(View.GONE);

				if (AppUtils.isOnline(context)) {
					loadOfferWall(3);
				} else {
					// Offline, updateVisibility shows the no-network image and clears appLoading,
					// so the next selection tries again.
					updateVisibility(370, 0);
				}
			}
			break;
		case 1:

			/******************** 这是切换到game页面 ************************/
			if (currentPage == 0) {
				Animation animation = new TranslateAnimation(0, tabDistance, 0,
						0);
				animation.setFillAfter(true);
				animation.setDuration(200);
				cursor.startAnimation(animation);
				setTabsEnabled(true, false);
				currentPage = position;
			}
			// currentType switches to games whether or not a request follows, so fillAdapter reads
			// 2 from here on.
			currentType = 2;
			if (gameListAdapter.getCount() == 0 && !gameLoading) {
				gameLoading = true;
				gameList.setVisibility(View.GONE);
				gameProgress.setVisibility(View.VISIBLE);
				gameNoNetView.setVisibility(View.GONE);
				gameNoDataView.setVisibility(View.GONE);
				if (AppUtils.isOnline(context)) {
					loadOfferWall(2);
				} else {
					updateVisibility(370, 1);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 列表项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, AppDetailActivity.class);

		// The row's AppSummary is taken from the adapter of the page in view and sent to
		// AppDetailActivity as the "ad" extra.
		switch (currentPage) {
		case 0:
			intent.putExtra("ad", appListAdapter.getAppItem(position).getAppSummary());
			break;
		case 1:
			intent.putExtra("ad", gameListAdapter.getAppItem(position).getAppSummary());
			break;
		}
		startActivity(intent);
	}
	
	/******************************** 图标载入 **************************/
	
	ArrayList gameItems;
	ArrayList appItems;

	@Override
	public void onImageLoaded(String imgUrl, Bitmap iconBitmap) {
		// Each loaded icon starts two threads, one bound to the app list and adapter with index 0,
		// one to the game list and adapter with index 1, each given the same URL and bitmap.
		IconLoadTask appIconTask = new IconLoadTask(this,
				imgUrl, iconBitmap, appItems, appListAdapter, 0);
		IconLoadTask gameIconTask = new IconLoadTask(this,
				imgUrl, iconBitmap, gameItems, gameListAdapter, 1);
		
		Thread appIconThread = new Thread(appIconTask);
		Thread gameIconThread = new Thread(gameIconTask);
		
		appIconThread.start();
		gameIconThread.start();
	}
}
