package com.obnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnevan.activity.AppDetail2Activity;
import com.obnevan.activity.ExchangeActivity;
import com.obnevan.data.DataCache;
import com.obnevan.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MallJobsTest extends JobBase {

	@Test
	public void smoke() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		com.obnevan.receiver.DebugReceiver.logcatEnabled = true;
		login("13012345678", "123456");
		ExchangeActivity mall = tab("mall", ExchangeActivity.class);
		until(() -> mall.findViewById(R.id.exchange_body_child1).getVisibility() == View.VISIBLE);
		ListView list = (ListView) mall.findViewById(R.id.exchange_listview);
		System.out.println("ROWS " + list.getAdapter().getCount() + " dots " + ((LinearLayout) mall.findViewById(R.id.exchange_dot_layout)).getChildCount()
				+ " pages " + ((ViewPager) mall.findViewById(R.id.exchange_viewpager)).getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		AppDetail2Activity detail = next(AppDetail2Activity.class);
		System.out.println("DETAIL " + text(detail, R.id.app_detail_title) + " " + text(detail, R.id.app_detail_size) + " " + text(detail, R.id.app_detail_progress_text));
		click(detail, R.id.app_detail_button);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		until(() -> text(detail, R.id.app_detail_progress_text).equals("安装"));
		System.out.println("DONE " + DataCache.byOrder);
		click(detail, R.id.app_detail_button);
		System.out.println("INSTALL " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
