/*
 * Shows the mall screen: a banner pager with indicator dots above a paged product list, both fed
 * from MallDataParser's static lists. onCreate creates the static handler and the footer, then
 * initViews shows a loading state and, when online, starts LoadMallRunnable on a worker thread.
 * handleMessage maps 51 to showContent(true) and 52 to showContent(false), and 304 moves the pager
 * and dots to the page index in msg.obj. Banner rotation uses a Timer running ExchangeRotateTask,
 * which onDestroy cancels. onResume refreshes the download count badge from DataCache.items.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnevan.R;
import com.obnevan.adapter.MallAdapter;
import com.obnevan.adapter.ViewPagerAdapter;
import com.obnevan.data.DataCache;
import com.obnevan.data.MallDataParser;
import com.obnevan.data.ProductInfo;
import com.obnevan.data.RankedItem;
import com.obnevan.net.MallCallback;
import com.obnevan.net.MallRequest;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ExchangeActivity extends Activity implements Handler.Callback,
		ViewPager.OnPageChangeListener, View.OnClickListener,
		AbsListView.OnScrollListener {

	private TextView moreText;
	private Button refreshButton;
	private ImageView iconButton;
	private View contentView;
	private View noNetView;
	private View footerView;
	private TextView countText;
	private ProgressBar progressBar;
	private LinearLayout dotLayout;
	private ImageView[] dots;
	private List<View> bannerViews;
	private ViewPager viewPager;
	private ListView listView;
	private MallAdapter listAdapter;
	/**
	 * Index of the shown banner; reset to 0 on each successful load and updated by onPageSelected.
	 */
	int currentPage;
	int bannerCount;
	/**
	 * Created at most once, which is why later reloads do not schedule another banner task.
	 */
	Timer timer;
	String logTag = "ExchangeActivity";
	Context appContext;
	MallCallback mallCallback = null;
	MallRequest pendingRequest = null;
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Stops the shared footer from being added twice when showContent(true) runs again after a
	 * refresh.
	 */
	private boolean footerAdded = false;
	public static Handler handler;
	ExchangeRotateTask bannerTimerTask = null;
	Runnable loadRunnable = new LoadMallRunnable(this);

	final void initViews() {
		iconButton = (ImageView) findViewById(R.id.download_manager_icon_button);
		countText = (TextView) findViewById(R.id.download_manager_icon_text);
		refreshButton = (Button) findViewById(R.id.exchange_refresh_button);
		contentView = findViewById(R.id.exchange_body_child1);
		noNetView = findViewById(R.id.exchange_body_child2);
		progressBar = (ProgressBar) findViewById(R.id.exchange_pb);

		// Until a load answers, the spinner and white placeholder show, and the refresh button,
		// the download icon and the placeholder are all disabled.
		progressBar.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		noNetView.setVisibility(View.VISIBLE);
		noNetView.setBackgroundColor(Color.parseColor("#ffffff"));
		noNetView.setEnabled(false);
		refreshButton.setEnabled(false);
		iconButton.setEnabled(false);

		iconButton.setOnClickListener(new OpenDownloadManagerListener(this));

		if (AppUtils.isOnline(appContext)) {
			new Thread(loadRunnable).start();
		} else {
			contentView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			noNetView.setBackgroundResource(R.drawable.no_net_bg);
			refreshButton.setEnabled(true);
			iconButton.setEnabled(true);
			noNetView.setEnabled(true);
			// Offline, taps on the placeholder reach onClick, which runs initViews again to retry.
			noNetView.setOnClickListener(this);
		}

		refreshButton.setOnClickListener(new ExchangeRefreshListener(this));
	}

	// load mall content
	private void showContent(boolean loaded) {
		// Views are looked up again on each call; contentView and noNetView are refetched from the
		// same ids that initViews used.
		viewPager = (ViewPager) findViewById(R.id.exchange_viewpager);
		dotLayout = (LinearLayout) findViewById(R.id.exchange_dot_layout);
		moreText = (TextView) findViewById(R.id.exchange_more_text);
		contentView = findViewById(R.id.exchange_body_child1);
		noNetView = findViewById(R.id.exchange_body_child2);
		listView = (ListView) findViewById(R.id.exchange_listview);

		refreshButton.setEnabled(true);
		iconButton.setEnabled(true);

		if (loaded) {

			currentPage = 0;
			contentView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			buildBanners();

			pagerAdapter = new ViewPagerAdapter(bannerViews);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);
			viewPager.setCurrentItem(currentPage);

			selectDot(currentPage);

			// Rotation and dots only apply with two or more banners; a single banner hides the dot
			// row.
			if (MallDataParser.bannerList.size() > 1) {

				selectDot(currentPage);
				// set timer
				if (timer == null) {
					timer = new Timer();
					if (bannerTimerTask != null) {
						bannerTimerTask.cancel();
					}
					bannerTimerTask = new ExchangeRotateTask(this);

					// This Timer.schedule overload runs the task once, after a 5000 ms delay.
					timer.schedule(bannerTimerTask, 5000L);
				}
			} else {
				dotLayout.setVisibility(View.GONE);
			}

			moreText.setOnClickListener(new OpenMorePointsListener(this));

			if (!footerAdded) {
				footerAdded = true;
				listView.addFooterView(footerView);
			}

			buildList();
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(new AppItemClickListener(this));
			listView.setOnScrollListener(this);
		} else {
			contentView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			noNetView.setBackgroundResource(R.drawable.load_fail_bg);
			noNetView.setVisibility(View.VISIBLE);
			// On load failure, taps on the placeholder go to ExchangeRetryListener instead of
			// onClick.
			noNetView.setOnClickListener(new ExchangeRetryListener(this));
			noNetView.setEnabled(true);
		}

	}

	// build banner views
	private void buildBanners() {

		if (bannerViews == null)
			bannerViews = new ArrayList<View>();
		// bannerCount also sizes dots, so selectDot and the pager cover the same range.
		bannerCount = MallDataParser.bannerList.size();

		// dots is allocated again whenever the banner count differs from the last build.
		if (dots == null || dots.length != bannerCount) {
			dots = new ImageView[bannerCount];
		}

		// Both are cleared so that views from the previous load do not remain next to the new
		// ones.
		bannerViews.clear();
		dotLayout.removeAllViews();

		for (int i = 0; i < bannerCount; i++) {

			// Banner view
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			// The banner's bitmap becomes the view's background, filling the MATCH_PARENT bounds.
			BitmapDrawable drawable = new BitmapDrawable(
					((RankedItem) MallDataParser.bannerList.get(i)).getIcon());
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());

			iv.setBackgroundDrawable(drawable);

			// The banner's link is what its click listener opens.
			String bannerLink = ((RankedItem) MallDataParser.bannerList.get(i))
					.getLinkUrl();

			iv.setOnClickListener(new ExchangeBannerClickListener(this, bannerLink));

			bannerViews.add(iv);

			// dot
			dots[i] = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// A 30 px right margin separates adjacent dots.
			lp.setMargins(0, 0, 30, 0);
			dots[i].setLayoutParams(lp);
			dots[i].setImageResource(R.drawable.dot);
			dotLayout.addView(dots[i]);
		}
	}

	// build mall list
	private void buildList() {
		List<ProductInfo> listAdapterData = new ArrayList<ProductInfo>();

		// At most the first ten products are shown: 25 featured give indices 0 to 9, and 7 give
		// all 7. Exactly 10 takes the else branch and still gives all 10.
		if (MallDataParser.featuredList.size() > 10) {
			for (int i = 0; i <= 9; i++) {
				listAdapterData.add((ProductInfo) MallDataParser.featuredList
						.get(i));
			}
		} else {
			for (int i = 0; i < MallDataParser.featuredList.size(); i++) {
				listAdapterData.add((ProductInfo) MallDataParser.featuredList
						.get(i));
			}
		}
		listAdapter = new MallAdapter(this, listAdapterData);
	}

	// select banner icons
	private void selectDot(int p) {
		// Only dot p is enabled; a p outside the array leaves every dot disabled.
		for (int i = 0; i < dots.length; i++) {
			dots[i].setEnabled(p == i);
		}
	}

	private void loadMore() {

		int count = listAdapter.getCount();

		// Same batch rule as the first page: with 10 shown of 25, indices 10 to 19 are added, and
		// the next idle adds 20 to 24.
		if ((count + 10) <= MallDataParser.featuredList.size()) {
			for (int i = count; i < count + 10; i++) {
				listAdapter.addItem((ProductInfo) MallDataParser.featuredList
						.get(i));
			}
		} else {
			for (int i = count; i < MallDataParser.featuredList.size(); i++) {
				listAdapter.addItem((ProductInfo) MallDataParser.featuredList
						.get(i));
			}
		}

		listAdapter.notifyDataSetChanged();

	}

	// when page selected
	@Override
	public void onPageSelected(int position) {
		// With a single banner the dots are hidden, so selection is skipped, but currentPage still
		// updates.
		if (MallDataParser.bannerList.size() > 1) {
			selectDot(position);
		}
		this.currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	// handle messages
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 51:
			showContent(true);
			break;
		case 52:
			showContent(false);
			break;
		case 304:
			// The null checks drop message 304 if it arrives before the first successful load has
			// built the banners and dots.
			if (dots != null && bannerViews != null) {
				selectDot((Integer) msg.obj);
				viewPager.setCurrentItem((Integer) msg.obj);
			}
		// Case 304 falls through to here, which only breaks.
		default:
			break;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// The outstanding request is cancelled and forgotten before the double-back exit handling.
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
		AppUtils.exitOnDoubleBack(this);
		DebugLog.log(logTag, "onBackPressed");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the placeholder's id is handled here; initViews attaches this listener to it only
		// when offline.
		case R.id.exchange_body_child2:
			initViews();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange);
		appContext = this.getApplicationContext();
		handler = new Handler(this);
		DebugLog.log(logTag, "onCreate");
		AppUtils.loadUserInfo(appContext);

		// Inflated once and reused on every load; footerAdded keeps it from being attached more
		// than once.
		footerView = getLayoutInflater().inflate(R.layout.mall_item_loading,
				null);
		this.initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both the timer and its task are cancelled, so no rotation message is produced after
		// destruction.
		if (timer != null) {
			timer.cancel();
		}
		if (this.bannerTimerTask != null) {
			this.bannerTimerTask.cancel();
		}
	}

	@Override
	protected void onResume() {
		// These guards recreate the context and handler only if they are missing.
		if (appContext == null) {
			appContext = this.getApplicationContext();
		}

		if (handler == null) {
			handler = new Handler(this);
		}
		AppUtils.loadUserInfo(appContext);
		// The badge shows the number of DataCache.items entries and is hidden when the count is
		// zero.
		int downloadCount = DataCache.items.size();
		countText.setText(downloadCount + "");
		countText.setVisibility((downloadCount > 0 ? View.VISIBLE : View.GONE));

		// listAdapter stays null until the first successful load.
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}

		super.onResume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (footerView != null) {
			// featuredList.size() is compared against rows that include the footer, as in
			// EarnListActivity.
			if (totalItemCount >= MallDataParser.featuredList.size()) {
				listView.removeFooterView(footerView);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// The scroll listener is set only in showContent(true), after listAdapter exists, so
			// loadMore always has an adapter here.
			loadMore();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}
}
