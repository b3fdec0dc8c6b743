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
		DialogActivity sms = buy(pager, "联通包月20元");
		click(sms, R.id.dialog_business_positive);
		System.out.println("SMS " + sms.isFinishing() + " " + shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress() + " " + shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		DialogActivity unpaid = buy(pager, "联通加油包");
		click(unpaid, R.id.dialog_business_positive);
		until(() -> text(unpaid, R.id.dialog_result_content).length() > 0);
		System.out.println("UNPAID " + text(unpaid, R.id.dialog_result_content));
		FlowServer.setPaid("13012345678", true);
		DialogActivity paid = buy(pager, "联通加油包");
		click(paid, R.id.dialog_business_positive);
		until(() -> paid.findViewById(R.id.dialog_result_verifycode).getVisibility() == View.VISIBLE);
		click(paid, R.id.dialog_result_positive);
		System.out.println("EMPTY " + ShadowToast.getTextOfLatestToast());
		type(paid, R.id.dialog_result_verifycode_input, "000000");
		click(paid, R.id.dialog_result_positive);
		until(() -> text(paid, R.id.dialog_result_content).length() > 0 && paid.findViewById(R.id.dialog_result_positive).getVisibility() == View.VISIBLE);
		System.out.println("WRONG " + text(paid, R.id.dialog_result_content));
		DialogActivity good = buy(pager, "联通加油包");
		click(good, R.id.dialog_business_positive);
		until(() -> good.findViewById(R.id.dialog_result_verifycode).getVisibility() == View.VISIBLE);
		List<String> box = FlowServer.outbox("13012345678");
		type(good, R.id.dialog_result_verifycode_input, box.get(box.size() - 1));
		click(good, R.id.dialog_result_positive);
		until(() -> text(good, R.id.dialog_result_content).length() > 0 && good.findViewById(R.id.dialog_result_positive).getVisibility() == View.VISIBLE);
		System.out.println("GOOD " + text(good, R.id.dialog_result_content));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		try { Thread.sleep(1000); } catch (Exception e) {}
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("GOOD2 " + text(good, R.id.dialog_result_content));
	}

	static DialogActivity buy(ViewPager pager, String name) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView l = (ListView) pager.getChildAt(i).findViewById(R.id.order_listview);
			for (int j = 0; l.getAdapter() != null && j < l.getAdapter().getCount(); j++) {
				View row = l.getAdapter().getView(j, null, l);
				if (((TextView) row.findViewById(R.id.order_item_title)).getText().toString().equals(name)) {
					row.findViewById(R.id.order_item_pay).performClick();
					return next(DialogActivity.class);
				}
			}
		}
		throw new AssertionError(name);
	}
}
