package com.obnevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevan.activity.DialogActivity;
import com.obnevan.activity.OrderActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.FlowServer;

public class OrderJobsTest extends JobBase {

	@Test
	public void explore() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		login("13012345678", "123456");
		OrderActivity order = tab("order", OrderActivity.class);
		until(() -> order.findViewById(R.id.order_body_child1).getVisibility() == View.VISIBLE);
		ViewPager pager = (ViewPager) order.findViewById(R.id.order_viewpager);
		System.out.println("PAGES " + pager.getAdapter().getCount() + " children " + pager.getChildCount() + " item " + pager.getCurrentItem());
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView l = (ListView) pager.getChildAt(i).findViewById(R.id.order_listview);
			System.out.println("PAGE " + i + " vis " + l.getVisibility() + " " + (l.getAdapter() == null ? -1 : l.getAdapter().getCount()));
			if (l.getAdapter() != null)
				for (int j = 0; j < l.getAdapter().getCount(); j++) {
					View row = l.getAdapter().getView(j, null, l);
					System.out.println("  ROW " + ((TextView) row.findViewById(R.id.order_item_title)).getText());
					row.findViewById(R.id.order_item_pay).performClick();
					DialogActivity d = next(DialogActivity.class);
					System.out.println("  DLG " + d.getIntent().getIntExtra("dialog-type", 0) + " " + text(d, R.id.dialog_business_title) + " / " + text(d, R.id.dialog_business_text2) + " / " + text(d, R.id.dialog_business_text3));
				}
		}
		click(order, R.id.order_tab_chongzhika);
		System.out.println("ITEM " + pager.getCurrentItem());
	}
}
