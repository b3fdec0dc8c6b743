/*
 * Drives the mall tab, the app detail, the download manager and the more screen end to end against
 * FlowServer, through the helpers inherited from JobBase. Each test logs in, shows screens built
 * from the intents the app started, and waits with until while replies arrive on other threads.
 * The download tests share the static DataCache maps and the download store, which the @Before
 * hook empties and the @After hook frees of any open transaction. runServiceHeld must come before
 * pause: the service runs while the test holds a write transaction, and only pause ends it.
 */
package com.obnevan;

import static com.obnevan.data.MallDataParser.featuredList;
import static com.obnevan.data.MallDataParser.moreAppList;
import static com.obnevan.data.MallDataParser.moreGameList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obnevan.activity.AppDetail2Activity;
import com.obnevan.activity.DownloadManagerActivity;
import com.obnevan.activity.ExchangeActivity;
import com.obnevan.activity.MoreActivity;
import com.obnevan.activity.PlayActivity;
import com.obnevan.data.DataCache;
import com.obnevan.data.DownloadTask;
import com.obnevan.data.ProductInfo;
import com.obnevan.db.AppDownloadDao;
import com.obnevan.db.DownloadAppHelper;
import com.obnevan.service.DownloadService;

import java.io.File;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.server.FlowServer;

public class MallJobsTest extends JobBase {

	/** Downloads of earlier tests live on in static state and the store: start from none. */
	@Before
	public void noDownloads() {
		((FlowApp) app()).waitUntilReady();
		// All three maps are cleared because a task left from an earlier test would be found by
		// its URL and change the labels and counts the tests expect.
		DataCache.items.clear();
		DataCache.downloadTasks.clear();
		DataCache.downloadRequests.clear();
		new AppDownloadDao(app()).delete(null);
	}

	/** A test that failed while a download was held must not hold the store for the next one. */
	@After
	public void release() {
		// This is the same singleton helper, and so the same database, that runServiceHeld opens
		// its transaction on.
		SQLiteDatabase db = DownloadAppHelper.getInstance(app()).getWritableDatabase();
		// inTransaction stays true while any nested level is open, and each endTransaction closes
		// one level. The loop ends them all, so a service in the next test can write.
		while (db.inTransaction())
			db.endTransaction();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clears the Wi-Fi entry, so only the active network set below decides whether the app
		// sees a connection.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		// Online is reported as a connected mobile network. Offline is reported as no active
		// network at all, which differs from the setOnline in OfferWallJobsTest.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private static ExchangeActivity mall() {
		// tab registers the controller with JobBase, so closeTabs destroys this screen after the
		// test.
		ExchangeActivity mall = tab("mall", ExchangeActivity.class);
		// exchange_body_child1 becomes visible only once the first load has succeeded, so waiting
		// for it means the list and banners are filled.
		until(() -> mall.findViewById(R.id.exchange_body_child1).getVisibility() == View.VISIBLE);
		return mall;
	}

	private static AppDetail2Activity detail(ExchangeActivity mall, int row) {
		// The row is clicked on the list itself. next then asserts that the click started
		// AppDetail2Activity and builds that screen.
		shadowOf((ListView) mall.findViewById(R.id.exchange_listview)).performItemClick(row);
		return next(AppDetail2Activity.class);
	}

	/** Runs the download service the app asked for, as the system would; the download stays held after its first chunk. */
	private static SQLiteDatabase runServiceHeld() {
		// Robolectric records startService without running it, so the test takes the pending
		// intent and builds the service itself.
		Intent intent = shadowOf(app()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
		SQLiteDatabase db = DownloadAppHelper.getInstance(app()).getWritableDatabase();
		// The service's first write to the store waits behind this open transaction on another
		// thread. That halts the download after its first chunk has reached the file.
		db.beginTransaction();
		// Passes flags 0 and start id 1.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		return db;
	}

	/** Taps pause while the download is held, lets it go on, and checks it stopped at the bytes it stored. */
	private static void pause(SQLiteDatabase db, DownloadTask task, View button) {
		File file = new File(Config.downloadDir, task.getFileName());
		// A non-empty file means the first chunk is written and the service is now blocked on the
		// store.
		until(() -> file.length() > 0);
		button.performClick();
		// Runs the click's main-thread work while the download is still held, so the pause is seen
		// before the service writes again.
		shadowOf(Looper.getMainLooper()).idle();
		// Commits and ends the transaction, so the blocked service goes on, notices the pause and
		// stops.
		db.setTransactionSuccessful();
		db.endTransaction();
		// State 2 is the value a stopped download keeps, and appDownloadUnreachable expects it
		// too.
		until(() -> task.getCurBytes() > 0 && task.getState() == 2);
		// The stored offset must equal the bytes on disk, so a resume continues at the right byte.
		assertEquals(file.length(), task.getCurBytes());
		assertTrue(task.getCurBytes() < task.getTotalBytes());
	}

	/** Offline the mall offers a retry; 10 rows, more on scrolling; banners rotate and open the game or the browser. */
	@Test
	public void mallBannersAndPaging() {
		login("13012345678", "123456");
		// Going offline before the tab is built makes the first load fail, so the content panel
		// stays GONE.
		setOnline(false);
		ExchangeActivity mall = tab("mall", ExchangeActivity.class);
		assertEquals(View.GONE, mall.findViewById(R.id.exchange_body_child1).getVisibility());
		setOnline(true);
		// exchange_body_child2 is the retry view; tapping it now that the network is back loads
		// the mall.
		click(mall, R.id.exchange_body_child2);
		until(() -> mall.findViewById(R.id.exchange_body_child1).getVisibility() == View.VISIBLE);
		// Checked as soon as the mall shows: the banners rotate every 5 s from the load on.
		ViewPager pager = (ViewPager) mall.findViewById(R.id.exchange_viewpager);
		ViewGroup dots = (ViewGroup) mall.findViewById(R.id.exchange_dot_layout);
		// One dot per banner. The enabled dot marks the banner on screen, which is still the first
		// one.
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(1).isEnabled());

		ListView list = (ListView) mall.findViewById(R.id.exchange_listview);
		// The footer rows are subtracted, so only product rows count; the first page holds 10.
		assertEquals(10, list.getCount() - list.getFooterViewsCount());
		View row = list.getAdapter().getView(0, null, list);
		ProductInfo first = (ProductInfo) featuredList.get(0);
		assertEquals(first.getName(), text(row, R.id.mall_item_name));
		// Earnings type 2 selects one verb in the tip and any other type selects the other,
		// followed by the item's flow amount.
		assertEquals((first.getEarningsType() == 2 ? "安装" : "下载") + "即可获取" + first.getExchangeFlow() + "M流量", text(row, R.id.mall_item_tip));
		assertEquals("下载", text(row, R.id.mall_item_down_state));
		until(() -> first.getIcon() != null);
		// Calling the scroll callback with SCROLL_STATE_IDLE asks for the next page. Afterwards
		// the list must show every loaded item, more than 10.
		mall.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(featuredList.size() > 10);
		assertEquals(featuredList.size(), list.getCount() - list.getFooterViewsCount());

		// The rotation moves by itself; once page 1 is current, the dots must have swapped.
		until(() -> pager.getCurrentItem() == 1);
		assertTrue(!dots.getChildAt(0).isEnabled() && dots.getChildAt(1).isEnabled());
		TreeSet<String> opened = new TreeSet<>();
		// Each banner click starts either a component or a view action with a URL. The TreeSet
		// sorts the results, so the order of the pager's children does not matter.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Intent intent = shadowOf(app()).getNextStartedActivity();
			opened.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData());
		}
		assertEquals("[" + Intent.ACTION_VIEW + " http://app.rewardsvc.example/page/news, " + PlayActivity.class.getName() + "]", opened.toString());

		// One more banner on the server and a refresh must give three dots.
		FlowServer.addBanner("http://app.rewardsvc.example/page/new");
		click(mall, R.id.exchange_refresh_button);
		until(() -> dots.getChildCount() == 3);
	}

	/** Replies that arrive slowly without a length, and replies cut off halfway and asked again, still fill the mall and the more screen. */
	@Test
	public void mallAndMoreOverAPoorConnection() {
		login("13012345678", "123456");
		// Replies come without a length from here on, and the next "ad" and "more" replies are cut
		// off.
		FlowServer.setUnsized(true);
		FlowServer.cutNext("ad", "more");
		ListView list = (ListView) mall().findViewById(R.id.exchange_listview);
		// Ten rows and the full app list show that cut replies were asked again and unsized
		// replies were read to their end.
		assertEquals(10, list.getCount() - list.getFooterViewsCount());
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		until(() -> more.findViewById(R.id.more_body_child1).getVisibility() == View.VISIBLE);
		assertEquals(moreAppList.size(), moreList(more, moreAppList).getCount());
	}

	/** No network refused; download, pause, resume from the stored offset, install; an installed app opens. */
	@Test
	public void appDetailDownload() {
		login("13012345678", "123456");
		ExchangeActivity mall = mall();
		AppDetail2Activity detail = detail(mall, 0);
		ProductInfo item = (ProductInfo) featuredList.get(0);
		assertEquals(item.getName(), text(detail, R.id.app_detail_title));
		assertEquals("免费下载", text(detail, R.id.app_detail_progress_text));
		setOnline(false);
		click(detail, R.id.app_detail_button);
		// The offline tap only shows the toast and creates no download task.
		assertEquals("网络不通，请检查网络设置！", ShadowToast.getTextOfLatestToast());
		assertTrue(DataCache.downloadTasks.isEmpty());

		setOnline(true);
		click(detail, R.id.app_detail_button);
		// Download tasks are keyed by the item's store path.
		DownloadTask task = (DownloadTask) DataCache.downloadTasks.get(item.getStorePath());
		// The detail's own button is the pause control while the download runs.
		pause(runServiceHeld(), task, detail.findViewById(R.id.app_detail_button));
		// The label carries a percentage in brackets after its prefix.
		assertTrue(text(detail, R.id.app_detail_progress_text).startsWith("点击继续("));
		// Resumes the download. No transaction is held now, so it runs to completion.
		click(detail, R.id.app_detail_button);
		until(() -> text(detail, R.id.app_detail_progress_text).equals("安装"));
		File file = new File(Config.downloadDir, task.getFileName());
		// The file length equals the item size, so resuming appended at the stored offset without
		// writing bytes twice.
		assertEquals(item.getSize(), file.length());

		click(detail, R.id.app_detail_button);
		Intent install = shadowOf(app()).getNextStartedActivity();
		// The install intent must view the downloaded file with the APK MIME type.
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive " + file.getPath(),
				install.getAction() + " " + install.getType() + " " + install.getData().getPath());
		PackageInfo installed = new PackageInfo();
		installed.packageName = item.getPackageName();
		// Registers the package with the shadow package manager, so a fresh detail sees it as
		// installed.
		shadowOf(app().getPackageManager()).installPackage(installed);
		AppDetail2Activity again = detail(mall, 0);
		assertEquals("打开", text(again, R.id.app_detail_progress_text));
		click(again, R.id.app_detail_button);
		Intent open = shadowOf(app()).getNextStartedActivity();
		// The open intent targets the item's package and its packageEnter activity.
		assertEquals(item.getPackageName() + "/" + item.getPackageEnter(), open.getComponent().flattenToString());
	}

	/** A download that cannot reach its server stops paused, at 0%. */
	@Test
	public void appDownloadUnreachable() {
		login("13012345678", "123456");
		AppDetail2Activity detail = detail(mall(), 0);
		// Stopped after the detail has shown, so only the download itself is cut off.
		FlowServer.stop();
		try {
			click(detail, R.id.app_detail_button);
			// The service is run right away with no transaction held; the failed connection alone
			// stops it.
			Robolectric.buildService(DownloadService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
			until(() -> text(detail, R.id.app_detail_progress_text).equals("点击继续(0%)"));
		} finally {
			// FlowServer is started only once per class, so later tests need it running again.
			FlowServer.start();
		}
		assertEquals(2, ((DownloadTask) DataCache.downloadTasks.get(((ProductInfo) featuredList.get(0)).getStorePath())).getState());
	}

	/** A download cut off by a restart comes back paused; resume, pause, resume; cancel removes it everywhere. */
	@Test
	public void downloadManager() {
		login("13012345678", "123456");
		click(detail(mall(), 1), R.id.app_detail_button);
		// items holds the URL of the download just queued.
		String url = (String) DataCache.items.get(0);
		// the app ends before its service runs; the next start reads the stored row
		shadowOf(app()).getNextStartedService();
		DataCache.items.clear();
		DataCache.downloadTasks.clear();
		// InitTask rebuilds the caches from the stored row, and the restored task comes back in
		// state 2.
		new InitTask((FlowApp) app()).run();
		DownloadTask task = (DownloadTask) DataCache.downloadTasks.get(url);
		assertEquals(2, task.getState());

		ExchangeActivity mall = mall();
		// The download manager's badge counts the one restored task.
		assertEquals("1", text(mall, R.id.download_manager_icon_text));
		click(mall, R.id.download_manager_icon_button);
		DownloadManagerActivity manager = next(DownloadManagerActivity.class);
		ViewGroup rows = (ViewGroup) manager.findViewById(R.id.download_manager_scrollview_linearlayout);
		View row = rows.getChildAt(0), button = row.findViewById(R.id.downloading_item_pause_resume);
		assertEquals(task.getAppName(), text(row, R.id.downloading_item_appname));
		assertEquals("继续", text(row, R.id.downloading_item_pause_resume));
		// The first press resumes the download and starts the service that runServiceHeld takes.
		button.performClick();
		pause(runServiceHeld(), task, button);
		assertEquals("继续", text(row, R.id.downloading_item_pause_resume));
		// The second resume runs with no transaction held, so it reaches 100%.
		button.performClick();
		until(() -> text(row, R.id.downloading_item_percent).equals("100%"));
		// Integer division: for example 30720 total bytes gives 30 and the text "30.0KB/30.0KB".
		int kb = task.getTotalBytes() / 1024;
		assertEquals(kb + ".0KB/" + kb + ".0KB", text(row, R.id.downloading_item_bytes));

		row.findViewById(R.id.downloading_item_cancel).performClick();
		// Runs the cancel's main-thread work before checking the caches and the store.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows.getChildCount());
		assertTrue(DataCache.items.isEmpty() && DataCache.downloadTasks.isEmpty() && DataCache.downloadRequests.isEmpty());
		// The store is queried by URL, so the stored row must be gone too.
		assertFalse(new AppDownloadDao(app()).exists("appUrl='" + url + "' "));
	}

	/**
	 * A page is found by its content, comparing the first adapter item by identity with the first
	 * element of the parsed list. The order of the pager's children therefore does not matter.
	 */
	private static ListView moreList(MoreActivity more, List<?> data) {
		ViewGroup pager = (ViewGroup) more.findViewById(R.id.more_viewpager);
		for (int i = 0; ; i++) {
			ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.more_listview);
			if (list.getAdapter().getItem(0) == data.get(0))
				return list;
		}
	}

	/** MoreActivity: offline or after a failed load a tap retries; apps and games pages with tabs; a game opens its detail. */
	@Test
	public void moreAppsAndGames() {
		setOnline(false);
		MoreActivity offline = Robolectric.buildActivity(MoreActivity.class).setup().get();
		setOnline(true);
		// tap sends real touch events, so the retry works only if the view accepts touches, unlike
		// performClick.
		tap(offline.findViewById(R.id.more_body_child2));
		until(() -> offline.findViewById(R.id.more_body_child1).getVisibility() == View.VISIBLE);

		FlowServer.stop();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// With the server stopped, the load ends with a timeout toast and the content stays
		// hidden.
		until(() -> "网络超时或目的地址不可达，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, more.findViewById(R.id.more_body_child1).getVisibility());
		FlowServer.start();
		click(more, R.id.more_body_child2);
		until(() -> more.findViewById(R.id.more_body_child1).getVisibility() == View.VISIBLE);
		assertEquals(moreAppList.size(), moreList(more, moreAppList).getCount());
		// The button of the current tab is disabled.
		assertFalse(more.findViewById(R.id.more_app).isEnabled());

		click(more, R.id.more_game);
		// Choosing games moves the pager to page 1 and enables the apps button instead.
		assertEquals(1, ((ViewPager) more.findViewById(R.id.more_viewpager)).getCurrentItem());
		assertTrue(more.findViewById(R.id.more_app).isEnabled() && !more.findViewById(R.id.more_game).isEnabled());
		shadowOf(moreList(more, moreGameList)).performItemClick(0);
		AppDetail2Activity detail = next(AppDetail2Activity.class);
		assertEquals(((ProductInfo) moreGameList.get(0)).getName(), text(detail, R.id.app_detail_title));
	}
}
