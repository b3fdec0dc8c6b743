package com.obnevan;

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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnevan.activity.AppDetail2Activity;
import com.obnevan.activity.DownloadManagerActivity;
import com.obnevan.activity.ExchangeActivity;
import com.obnevan.activity.MoreActivity;
import com.obnevan.activity.PlayActivity;
import com.obnevan.data.DataCache;
import com.obnevan.data.DownloadTask;
import com.obnevan.data.MallDataParser;
import com.obnevan.data.ProductInfo;
import com.obnevan.db.AppDownloadDao;
import com.obnevan.db.DownloadAppHelper;
import com.obnevan.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.FlowServer;

public class MallJobsTest extends JobBase {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Downloads of earlier tests live on in static state: start from none. */
	@Before
	public void noDownloads() {
		((FlowApp) app()).waitUntilReady();
		DataCache.items.clear();
		DataCache.byOrder.clear();
		DataCache.byRegion.clear();
		new AppDownloadDao(app()).delete(null);
	}

	private static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setActiveNetworkInfo(online ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null);
	}

	private static ExchangeActivity mall() {
		ExchangeActivity mall = tab("mall", ExchangeActivity.class);
		until(() -> mall.findViewById(R.id.exchange_body_child1).getVisibility() == View.VISIBLE);
		return mall;
	}

	private static int rows(ListView list) {
		return list.getCount() - list.getFooterViewsCount();
	}

	/** Runs the download service the app asked for, as the system would. */
	private static void runService() {
		Intent intent = shadowOf(app()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
	}

	/** Holds the download store busy: a download stops after writing its first chunk, until release. */
	private static SQLiteDatabase hold() {
		SQLiteDatabase db = DownloadAppHelper.getInstance(app()).getWritableDatabase();
		db.beginTransaction();
		return db;
	}

	/** Pauses with a tap while the download is held after its first chunk; returns once it has stopped. */
	private static void pauseAfterFirstChunk(SQLiteDatabase db, DownloadTask task, Runnable tap) {
		File file = new File(Config.downloadDir, task.getFileName());
		until(() -> file.length() > 0);
		tap.run();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		db.setTransactionSuccessful();
		db.endTransaction();
		until(() -> task.getCurBytes() > 0 && task.getState() == 2);
		assertEquals(file.length(), task.getCurBytes());
		assertTrue(task.getCurBytes() < task.getTotalBytes());
	}

	/** J14: offline the mall offers a retry; banners rotate and open the game or the browser; 10 rows, 10 more on scrolling. */
	@Test
	public void mallBannersAndPaging() {
		login("13012345678", "123456");
		setOnline(false);
		ExchangeActivity mall = tab("mall", ExchangeActivity.class);
		View retry = mall.findViewById(R.id.exchange_body_child2);
		assertEquals(View.GONE, mall.findViewById(R.id.exchange_body_child1).getVisibility());
		setOnline(true);
		retry.performClick();
		until(() -> mall.findViewById(R.id.exchange_body_child1).getVisibility() == View.VISIBLE);

		ListView list = (ListView) mall.findViewById(R.id.exchange_listview);
		assertEquals(10, rows(list));
		View row = list.getAdapter().getView(0, null, list);
		ProductInfo first = (ProductInfo) MallDataParser.featuredList.get(0);
		assertEquals(first.getDetail(), text(row, R.id.mall_item_name));
		assertEquals((first.getCostFlow() == 2 ? "安装" : "下载") + "即可获取" + first.getValidDays() + "M流量", text(row, R.id.mall_item_tip));
		assertEquals("下载", text(row, R.id.mall_item_down_state));
		mall.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(MallDataParser.featuredList.size(), rows(list));
		assertTrue(rows(list) > 10);

		ViewPager pager = (ViewPager) mall.findViewById(R.id.exchange_viewpager);
		LinearLayout dots = (LinearLayout) mall.findViewById(R.id.exchange_dot_layout);
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(1).isEnabled());
		until(() -> pager.getCurrentItem() == 1);
		assertTrue(!dots.getChildAt(0).isEnabled() && dots.getChildAt(1).isEnabled());

		List<String> opened = new ArrayList<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Intent intent = shadowOf(app()).getNextStartedActivity();
			opened.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData());
		}
		opened.sort(null);
		assertEquals("[" + Intent.ACTION_VIEW + " http://app.rewardsvc.example/page/news, " + PlayActivity.class.getName() + "]", opened.toString());
		assertEquals(View.GONE, mall.findViewById(R.id.download_manager_icon_text).getVisibility());
	}

	private static String text(View view, int id) {
		return ((android.widget.TextView) view.findViewById(id)).getText().toString();
	}

	/** J15: no network refused; download, pause, resume from the stored offset, install; an installed app opens. */
	@Test
	public void appDetailDownload() {
		login("13012345678", "123456");
		ExchangeActivity mall = mall();
		shadowOf((ListView) mall.findViewById(R.id.exchange_listview)).performItemClick(0);
		AppDetail2Activity detail = next(AppDetail2Activity.class);
		ProductInfo item = (ProductInfo) MallDataParser.featuredList.get(0);
		assertEquals(item.getDetail(), text(detail, R.id.app_detail_title));
		assertEquals("免费下载", text(detail, R.id.app_detail_progress_text));

		setOnline(false);
		click(detail, R.id.app_detail_button);
		assertEquals("网络不通，请检查网络设置！", ShadowToast.getTextOfLatestToast());
		assertTrue(DataCache.byOrder.isEmpty());
		setOnline(true);

		SQLiteDatabase db = hold();
		click(detail, R.id.app_detail_button);
		DownloadTask task = (DownloadTask) DataCache.byOrder.get(item.getAccount());
		runService();
		pauseAfterFirstChunk(db, task, () -> click(detail, R.id.app_detail_button));
		assertTrue(text(detail, R.id.app_detail_progress_text).startsWith("点击继续("));
		click(detail, R.id.app_detail_button);
		until(() -> text(detail, R.id.app_detail_progress_text).equals("安装"));
		File file = new File(Config.downloadDir, task.getFileName());
		assertEquals(item.getType(), file.length());
		assertEquals(item.getType(), task.getTotalBytes());

		click(detail, R.id.app_detail_button);
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getPath(), install.getData().getPath());

		PackageInfo installed = new PackageInfo();
		installed.packageName = item.getTeleCode();
		shadowOf(app().getPackageManager()).installPackage(installed);
		shadowOf((ListView) mall.findViewById(R.id.exchange_listview)).performItemClick(0);
		AppDetail2Activity again = next(AppDetail2Activity.class);
		assertEquals("打开", text(again, R.id.app_detail_progress_text));
		click(again, R.id.app_detail_button);
		Intent open = shadowOf(app()).getNextStartedActivity();
		assertEquals(item.getTeleCode() + "/" + item.getMobile(), open.getComponent().flattenToString());
	}

	/** J16: a download cut off by a restart comes back paused; resume, pause, resume; cancel removes it everywhere. */
	@Test
	public void downloadManager() {
		login("13012345678", "123456");
		ExchangeActivity mall = mall();
		shadowOf((ListView) mall.findViewById(R.id.exchange_listview)).performItemClick(1);
		AppDetail2Activity detail = next(AppDetail2Activity.class);
		click(detail, R.id.app_detail_button);
		String url = (String) DataCache.items.get(0);
		shadowOf(app()).getNextStartedService();
		// the app ends before its service ran; the next start reads the stored row
		DataCache.items.clear();
		DataCache.byOrder.clear();
		new InitTask((FlowApp) app()).run();
		DownloadTask task = (DownloadTask) DataCache.byOrder.get(url);
		assertEquals(2, task.getState());

		ExchangeActivity again = mall();
		assertEquals("1", text(again, R.id.download_manager_icon_text));
		click(again, R.id.download_manager_icon_button);
		DownloadManagerActivity manager = next(DownloadManagerActivity.class);
		ViewGroup rows = (ViewGroup) manager.findViewById(R.id.download_manager_scrollview_linearlayout);
		View row = rows.getChildAt(0);
		assertEquals(task.getAppName(), text(row, R.id.downloading_item_appname));
		assertEquals("继续", text(row, R.id.downloading_item_pause_resume));

		SQLiteDatabase db = hold();
		row.findViewById(R.id.downloading_item_pause_resume).performClick();
		runService();
		pauseAfterFirstChunk(db, task, () -> row.findViewById(R.id.downloading_item_pause_resume).performClick());
		assertEquals("继续", text(row, R.id.downloading_item_pause_resume));
		row.findViewById(R.id.downloading_item_pause_resume).performClick();
		until(() -> text(row, R.id.downloading_item_percent).equals("100%"));
		int kb = task.getTotalBytes() / 1024;
		assertEquals(kb + ".0KB/" + kb + ".0KB", text(row, R.id.downloading_item_bytes));

		row.findViewById(R.id.downloading_item_cancel).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, rows.getChildCount());
		assertTrue(DataCache.items.isEmpty());
		assertFalse(DataCache.byOrder.containsKey(url) || DataCache.byRegion.containsKey(url));
		assertFalse(new AppDownloadDao(app()).exists("appUrl='" + url + "' "));
	}

	private static ListView moreList(MoreActivity more, List<?> data) {
		ViewPager pager = (ViewPager) more.findViewById(R.id.more_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.more_listview);
			if (list.getAdapter() != null && list.getAdapter().getItem(0) == data.get(0))
				return list;
		}
		throw new AssertionError("no list");
	}

	/** MoreActivity: a failed load offers a retry; apps and games pages with tabs; a game opens its detail (list-type 6). */
	@Test
	public void moreAppsAndGames() {
		FlowServer.stop();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		View retry = more.findViewById(R.id.more_body_child2);
		assertEquals(View.GONE, more.findViewById(R.id.more_body_child1).getVisibility());
		FlowServer.start();
		retry.performClick();
		until(() -> more.findViewById(R.id.more_body_child1).getVisibility() == View.VISIBLE);
		assertEquals(MallDataParser.moreAppList.size(), moreList(more, MallDataParser.moreAppList).getCount());
		assertFalse(more.findViewById(R.id.more_app).isEnabled());

		click(more, R.id.more_game);
		assertEquals(1, ((ViewPager) more.findViewById(R.id.more_viewpager)).getCurrentItem());
		assertTrue(more.findViewById(R.id.more_app).isEnabled() && !more.findViewById(R.id.more_game).isEnabled());
		ListView games = moreList(more, MallDataParser.moreGameList);
		shadowOf(games).performItemClick(0);
		AppDetail2Activity detail = next(AppDetail2Activity.class);
		assertEquals(((ProductInfo) MallDataParser.moreGameList.get(0)).getDetail(), text(detail, R.id.app_detail_title));
	}
}
