/*
 * Drives the offer wall reached from the mall tab and its app detail screen, and calls
 * DiyOfferWallManager directly as a host app would, all against FlowServer. openWall logs in,
 * shows the mall and builds MorePointsActivity from the intent the mall started. page, rows and
 * shown find a tab's page by where the pager laid it out and render its rows as one comparable
 * string. Wall state lives in the DiyOfferWallManager singleton, which leaveWall resets after each
 * test. Tests that stop FlowServer restart it in finally, because it is started only once per
 * class.
 */
package com.obnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.obnevan.activity.ExchangeActivity;
import com.obnevan.activity.MorePointsActivity;
import com.velvatra.android.diyofferwall.AppDetailActivity;
import com.velvatra.android.diyofferwall.model.AppItem;

import e.r.t.AdReceiver;
import e.r.t.AdService;
import e.r.t.os.df.ApiUrls;
import e.r.t.os.df.AppSummaryObject;
import e.r.t.os.df.AppSummaryObjectList;
import e.r.t.os.df.DiyOfferWallManager;
import e.r.t.os.df.SignInInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import stub.server.FlowServer;

public class OfferWallJobsTest extends JobBase {

	/** Logs in, shows the "mall" tab and taps its "more": the offer wall, with its controller. */
	private static ActivityController<MorePointsActivity> openWall(boolean online) {
		login("13012345678", "123456");
		ExchangeActivity exchange = tab("mall", ExchangeActivity.class);
		// The mall must finish loading before the network state changes, so only the wall sees the
		// chosen state.
		until(() -> exchange.findViewById(R.id.exchange_body_child1).getVisibility() == View.VISIBLE);
		setOnline(online);
		click(exchange, R.id.exchange_more_text);
		// The click starts the wall directly, so the intent is already recorded and needs no wait.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MorePointsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MorePointsActivity.class, intent).setup();
	}

	/** Leaves the wall as its screen does when destroyed, so the next test's wall starts anew. */
	@After
	public void leaveWall() {
		DiyOfferWallManager.getInstance(RuntimeEnvironment.getApplication()).onAppExit();
	}

	/** The page of a tab where the pager laid it out: 0 apps, 1 games. */
	private static View page(MorePointsActivity wall, int tab) {
		ViewPager pager = (ViewPager) wall.findViewById(R.id.morepoints_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The pager places page n at n times its width, for example the games page at left 480
			// when the pager is 480 wide. This holds whatever the order of its children.
			if (pager.getChildAt(i).getLeft() == tab * pager.getWidth())
				return pager.getChildAt(i);
		}
		throw new AssertionError("no page " + tab);
	}

	/** The rows a page shows: name, points with unit, state, and " -" while the icon is missing. */
	private static String rows(MorePointsActivity wall, int tab) {
		ListView list = (ListView) page(wall, tab).findViewById(R.id.morepoints_listview);
		List<String> rows = new ArrayList<>();
		// A hidden list adds no rows, so rows then returns "[]".
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each row becomes name, points and state, plus " -" while the item's icon has not
			// loaded.
			rows.add(text(row, R.id.diy_item_name) + " " + text(row, R.id.diy_item_points) + " " + text(row, R.id.diy_item_status)
					+ (((AppItem) list.getAdapter().getItem(i)).getIcon() != null ? "" : " -"));
		}
		// List.toString gives "[a, b]", the form the tests compare against.
		return rows.toString();
	}

	private static boolean shown(MorePointsActivity wall, int tab, int id) {
		return page(wall, tab).findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Unlike MallJobsTest's setOnline, an active network is always set; offline it is in the
		// disconnected state.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, online ? State.CONNECTED : State.DISCONNECTED));
	}

	/** Installs a package with a launcher activity, as the system would after the installer. */
	private static void install(String packageName) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		// The launcher activity is named after the package plus ".Main", which
		// detailDownloadAndInstall expects an open to start.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// A MAIN/LAUNCHER filter lets a launch intent for the package resolve to that activity.
		pm.addIntentFilterForActivity(main, launcher);
	}

	/** Offline the wall offers a retry; apps sorted by points, an installed one done; games after a failed load. */
	@Test
	public void appsAndGames() throws Exception {
		// Installed before the first load, so its offer lists as completed.
		install("com.offer.shop");
		MorePointsActivity wall = openWall(false).get();
		assertTrue(shown(wall, 0, R.id.morepoints_no_net));
		setOnline(true);
		// The no-network view is the retry; tapping it once online loads the apps.
		page(wall, 0).findViewById(R.id.morepoints_no_net).performClick();
		// Offers are ordered by points, 50 then 40, and the installed one is listed last.
		until(() -> rows(wall, 0).equals("[头条快讯 +50积分 下载, 轻视频 +40积分 下载, 优选商城 +0积分 已完成]"));

		FlowServer.stop();
		try {
			click(wall, R.id.more_game);
			// The games load fails with the server stopped and leaves the no-data view.
			until(() -> shown(wall, 1, R.id.morepoints_no_data));
		} finally {
			FlowServer.start();
		}
		assertEquals(1, ((ViewPager) wall.findViewById(R.id.morepoints_viewpager)).getCurrentItem());
		// The games tab stays current even after its load failed.
		assertFalse(wall.findViewById(R.id.more_game).isEnabled());
		click(wall, R.id.more_app);
		// Leaving the games tab and choosing it again reloads it, now with the server up.
		click(wall, R.id.more_game);
		until(() -> rows(wall, 1).equals("[坦克大战 +60积分 下载, 欢乐象棋 +20积分 下载]"));

		click(wall, R.id.morepoints_back_button);
		// The back button finishes the wall.
		assertTrue(wall.isFinishing());
	}

	/** A page whose load fails leaves the other page's rows shown. */
	@Test
	public void otherPageKeepsItsRows() throws Exception {
		String games = "[坦克大战 +60积分 下载, 欢乐象棋 +20积分 下载]";
		MorePointsActivity wall = openWall(false).get();
		setOnline(true);
		click(wall, R.id.more_game);
		// The games rows must be loaded before the apps load fails.
		until(() -> rows(wall, 1).equals(games));
		FlowServer.stop();
		try {
			click(wall, R.id.more_app);
			until(() -> shown(wall, 0, R.id.morepoints_no_data));
		} finally {
			FlowServer.start();
		}
		// The failed apps load must not clear the games page.
		assertEquals(games, rows(wall, 1));
	}

	/** On a second visit: detail, shots, tasks, download shown, installer; the install reported via AdReceiver, AdService. */
	@Test
	public void detailDownloadAndInstall() throws Exception {
		ActivityController<MorePointsActivity> first = openWall(true);
		click(first.get(), R.id.morepoints_back_button);
		// Destroying the first wall makes the second visit start from a wall that has already been
		// opened and left.
		first.destroy();
		MorePointsActivity wall = openWall(true).get();
		// Waits for the first row before clicking it.
		until(() -> rows(wall, 0).startsWith("[头条快讯"));
		((ListView) page(wall, 0).findViewById(R.id.morepoints_listview)).performItemClick(null, 0, 0);

		AppDetailActivity detail = next(AppDetailActivity.class);
		assertEquals("头条快讯", text(detail, R.id.diy_detail_name));
		// The description is filled only after the detail's load answers.
		until(() -> text(detail, R.id.diy_detail_desc).equals("新闻资讯"));
		assertEquals("大小：30KB  版本：3.0\n分类：资讯  作者：快讯科技", text(detail, R.id.diy_detail_info));
		assertEquals(2, ((ListView) detail.findViewById(R.id.diy_detail_tasks)).getAdapter().getCount());
		GridView shots = (GridView) detail.findViewById(R.id.diy_detail_shots);
		assertEquals(2, shots.getAdapter().getCount());
		// Waits until the second screenshot has been decoded into a bitmap.
		until(() -> ((ImageView) shots.getAdapter().getView(1, null, shots)).getDrawable() instanceof BitmapDrawable);

		click(detail, R.id.diy_detail_button);
		ProgressBar progress = (ProgressBar) detail.findViewById(R.id.diy_detail_progress);
		// The download is finished once the bar reads 100 and has been hidden.
		until(() -> progress.getProgress() == 100 && progress.getVisibility() == View.GONE);
		assertEquals("安装", text(detail, R.id.diy_detail_button));
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());

		install("com.offer.news");
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.offer.news"));
		// The manifest must route PACKAGE_ADDED to AdReceiver, which is then called directly
		// because Robolectric delivers no such broadcast here.
		assertEquals(AdReceiver.class.getName(), detail.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name);
		new AdReceiver().onReceive(detail.getApplicationContext(), added);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The service AdReceiver started is run as the system would; it reports the install, and
		// the detail's button then switches label.
		Robolectric.buildService(AdService.class, service).create().startCommand(0, 1);
		until(() -> text(detail, R.id.diy_detail_button).equals("打开"));
		click(detail, R.id.diy_detail_button);
		// The open starts the launcher activity that install registered.
		assertEquals("com.offer.news.Main", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** An offer whose detail lists no screenshots still shows its detail. */
	@Test
	public void detailWithoutScreenshots() throws Exception {
		MorePointsActivity wall = openWall(true).get();
		until(() -> rows(wall, 0).startsWith("[头条快讯 +50积分 下载, 轻视频"));
		((ListView) page(wall, 0).findViewById(R.id.morepoints_listview)).performItemClick(null, 1, 1);

		AppDetailActivity detail = next(AppDetailActivity.class);
		assertEquals("轻视频", text(detail, R.id.diy_detail_name));
		// Waits for the detail's load before comparing its text.
		until(() -> text(detail, R.id.diy_detail_desc).length() > 0);
		assertEquals("短视频", text(detail, R.id.diy_detail_desc));
		// An empty screenshot list gives an empty grid rather than a failure.
		assertEquals(0, ((GridView) detail.findViewById(R.id.diy_detail_shots)).getAdapter().getCount());
	}

	/** The server allows one more install: the list keeps the first not-installed ad and every done one. */
	@Test
	public void installLimit() throws Exception {
		// Each open of the gateway URL is counted as one install by the server, so the next list
		// allows one more.
		for (int i = 0; i < 29; i++) // installs the ad server counted for this device: 29 of its 30
			new URL(ApiUrls.getGatewayUrl()).openStream().close();
		install("com.offer.shop");
		AppSummaryObjectList ads = DiyOfferWallManager.getInstance(RuntimeEnvironment.getApplication())
				.getOfferWallAdList(DiyOfferWallManager.REQUEST_APP, true);
		// Two ads remain: the first not-installed one and the installed one.
		assertEquals(2, ads.size());
		assertEquals("com.offer.news", ads.get(0).getPackageName());
		assertEquals("com.offer.shop", ads.get(1).getPackageName());
	}

	/**
	 * A linear search by package name that returns null when no ad matches.
	 */
	private static AppSummaryObject ad(AppSummaryObjectList ads, String packageName) {
		for (int i = 0; i < ads.size(); i++) {
			if (ads.get(i).getPackageName().equals(packageName))
				return ads.get(i);
		}
		return null;
	}

	/** As a host app calls the wall: an offer installed through it is in the sign-in list, and its sign-in reaches the gateway. */
	@Test
	public void signInAfterAnInstallThroughTheWall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DiyOfferWallManager manager = DiyOfferWallManager.getInstance(app);
		AppSummaryObject shop = ad(manager.getOfferWallAdList(DiyOfferWallManager.REQUEST_APP, true), "com.offer.shop");
		manager.openOrDownloadApp(shop);
		// Waits for the activity that openOrDownloadApp starts.
		until(() -> shadowOf(app).getNextStartedActivity() != null);
		// Installs the package after the wall handled the offer, so it appears in the sign-in
		// list.
		install("com.offer.shop");
		AppSummaryObject signIn = ad(manager.getSignInAdList(), "com.offer.shop");
		List<Integer> signedIn = new ArrayList<>();
		manager.sendSignInActionType(signIn, new SignInInterface() {
			public void onSignInSuccess(int adId) {
				signedIn.add(adId);
			}

			public void onSignInFailed(int adId) {
			}
		});
		// The success callback arrives asynchronously and records the ad id.
		until(() -> signedIn.size() == 1);
		assertEquals(shop.getAdId(), (int) signedIn.get(0));
		// The last report FlowServer received is the one the sign-in sent.
		Map<String, Object> report = FlowServer.reports().get(FlowServer.reports().size() - 1);
		assertEquals("100 1", report.get("at") + " " + report.get("fin"));
	}
}
