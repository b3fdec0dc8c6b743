package com.obnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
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
import android.widget.TextView;

import com.obnevan.activity.ExchangeActivity;
import com.obnevan.activity.MorePointsActivity;
import com.velvatra.android.diyofferwall.AppDetailActivity;
import com.velvatra.android.diyofferwall.model.AppItem;

import e.r.t.AdReceiver;
import e.r.t.AdService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.server.FlowServer;

public class OfferWallJobsTest extends JobBase {

	/** Logs in, shows the "mall" tab and taps its "more": the offer wall, with its controller. */
	private static ActivityController<MorePointsActivity> openWall(boolean online) {
		long t0 = System.currentTimeMillis();
		login("13012345678", "123456");
		System.out.println("login " + (System.currentTimeMillis() - t0));
		ExchangeActivity exchange = tab("mall", ExchangeActivity.class);
		until(() -> exchange.findViewById(R.id.exchange_body_child1).getVisibility() == View.VISIBLE);
		System.out.println("mall " + (System.currentTimeMillis() - t0));
		setOnline(online);
		click(exchange, R.id.exchange_more_text);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MorePointsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MorePointsActivity.class, intent).setup();
	}

	/** The page of a tab where the pager laid it out: 0 apps, 1 games. */
	private static View page(MorePointsActivity wall, int tab) {
		ViewPager pager = (ViewPager) wall.findViewById(R.id.morepoints_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == tab * pager.getWidth())
				return pager.getChildAt(i);
		}
		throw new AssertionError("no page " + tab);
	}

	/** The rows a page shows: name, points with unit, state, and " -" while the icon is missing. */
	private static String rows(MorePointsActivity wall, int tab) {
		ListView list = (ListView) page(wall, tab).findViewById(R.id.morepoints_listview);
		List<String> rows = new ArrayList<>();
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.diy_item_name) + " " + text(row, R.id.diy_item_points) + " " + text(row, R.id.diy_item_status)
					+ (((AppItem) list.getAdapter().getItem(i)).getIcon() != null ? "" : " -"));
		}
		return rows.toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static boolean shown(MorePointsActivity wall, int tab, int id) {
		return page(wall, tab).findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, online ? State.CONNECTED : State.DISCONNECTED));
	}

	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** J17: offline the wall offers a retry; apps sorted by points, an installed one done; games after a failed load. */
	@Test
	public void appsAndGames() {
		install("com.offer.shop");
		MorePointsActivity wall = openWall(false).get();
		assertTrue(shown(wall, 0, R.id.morepoints_no_net));
		setOnline(true);
		page(wall, 0).findViewById(R.id.morepoints_no_net).performClick();
		try { until(() -> rows(wall, 0).startsWith("[头条快讯")); } finally { System.out.println("ROWS " + rows(wall, 0) + shown(wall, 0, R.id.morepoints_no_net)+ shown(wall, 0, R.id.morepoints_no_data)+ shown(wall, 0, R.id.morepoints_pb)); }
		until(() -> rows(wall, 0).equals("[头条快讯 +50积分 下载, 轻视频 +40积分 下载, 优选商城 +0积分 已完成]"));

		FlowServer.stop();
		try {
			click(wall, R.id.more_game);
			until(() -> shown(wall, 1, R.id.morepoints_no_data));
		} finally {
			FlowServer.start();
		}
		assertEquals(1, ((ViewPager) wall.findViewById(R.id.morepoints_viewpager)).getCurrentItem());
		assertTrue(wall.findViewById(R.id.more_app).isEnabled());
		assertFalse(wall.findViewById(R.id.more_game).isEnabled());
		click(wall, R.id.more_app);
		click(wall, R.id.more_game);
		until(() -> rows(wall, 1).equals("[坦克大战 +60积分 下载, 欢乐象棋 +20积分 下载]"));

		click(wall, R.id.morepoints_back_button);
		assertTrue(wall.isFinishing());
	}

	/**
	 * J18 on a second visit to the wall: the detail with its screenshots and tasks, the download reported on the
	 * screen, the installer opened; then the package-added broadcast goes through AdReceiver and AdService (J25),
	 * which report the install, and the button offers to open the app.
	 */
	@Test
	public void detailDownloadAndInstall() {
		ActivityController<MorePointsActivity> first = openWall(true);
		click(first.get(), R.id.morepoints_back_button);
		first.destroy();
		MorePointsActivity wall = openWall(true).get();
		until(() -> rows(wall, 0).startsWith("[头条快讯"));
		((ListView) page(wall, 0).findViewById(R.id.morepoints_listview)).performItemClick(null, 0, 0);

		AppDetailActivity detail = next(AppDetailActivity.class);
		assertEquals("头条快讯", text(detail, R.id.diy_detail_name));
		until(() -> text(detail, R.id.diy_detail_desc).equals("新闻资讯"));
		assertEquals("大小：30KB  版本：3.0\n分类：资讯  作者：快讯科技", text(detail, R.id.diy_detail_info));
		assertEquals(2, ((ListView) detail.findViewById(R.id.diy_detail_tasks)).getAdapter().getCount());
		GridView shots = (GridView) detail.findViewById(R.id.diy_detail_shots);
		assertEquals(2, shots.getAdapter().getCount());
		until(() -> ((ImageView) shots.getAdapter().getView(1, null, shots)).getDrawable() instanceof BitmapDrawable);

		System.out.println("detail " + System.currentTimeMillis());
		click(detail, R.id.diy_detail_button);
		until(() -> text(detail, R.id.diy_detail_button).equals("安装"));
		assertEquals(100, ((ProgressBar) detail.findViewById(R.id.diy_detail_progress)).getProgress());
		System.out.println("downloaded " + System.currentTimeMillis());
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());

		install("com.offer.news");
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.offer.news"));
		List<ResolveInfo> receivers = detail.getPackageManager().queryBroadcastReceivers(added, 0);
		assertEquals(AdReceiver.class.getName(), receivers.get(0).activityInfo.name);
		new AdReceiver().onReceive(detail.getApplicationContext(), added);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(AdService.class, service).create().startCommand(0, 1);
		until(() -> text(detail, R.id.diy_detail_button).equals("打开"));
	}
}
