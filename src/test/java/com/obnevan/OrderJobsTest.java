/*
 * Drives the order tab end to end under Robolectric against FlowServer. buy logs in as USER,
 * switches to a page of the order pager and taps the pay button of the row with the given title,
 * which opens a DialogActivity. From there a test either checks the SMS the phone sends, or
 * follows the server path: orderUntilCodeAsked waits for the verify-code row, the code is read
 * from the last message FlowServer queued for the number, and until polls for the recorded
 * purchase and the result text. What FlowServer is told before each order decides which result the
 * dialog shows: whether the number has paying on, whether replies come without a length, and
 * whether a reply is cut off.
 */
package com.obnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;

import com.obnevan.activity.DialogActivity;
import com.obnevan.activity.OrderActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stub.server.FlowServer;

/** Buy packages from the "order" tab, by SMS or through the billing server with an SMS verify code. */
public class OrderJobsTest extends JobBase {

	/**
	 * The number every test here logs in with. It is also the key for FlowServer.setPaid and
	 * FlowServer.outbox, so the code is read from the same number that placed the order.
	 */
	static final String USER = "13012345678";

	@Test
	public void smsOrderSendsTriggerText() {
		DialogActivity dialog = buy(R.id.order_tab_taocan, "联通包月20元");
		assertEquals("每月500M", text(dialog, R.id.dialog_business_text2));
		click(dialog, R.id.dialog_business_positive);
		// Robolectric's shadow SmsManager records messages instead of sending them, and the last
		// recorded one carries the destination and the body.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10655", sms.getDestinationAddress());
		assertEquals("KT500", sms.getText());
		// The dialog closes itself once the message is handed over, without waiting for any server
		// reply.
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void serverOrderWithVerifyCodeIsReported() {
		// Without the paid flag the server path stops at "未开通支付" and no code is asked for, as
		// unpaidOrderFails shows.
		FlowServer.setPaid(USER, true);
		DialogActivity dialog = orderUntilCodeAsked();
		List<String> sms = FlowServer.outbox(USER);
		// Taking the last entry picks the newest message queued for USER, which is the code sent
		// for this order.
		type(dialog, R.id.dialog_result_verifycode_input, sms.get(sms.size() - 1));
		click(dialog, R.id.dialog_result_positive);
		// The purchase is recorded off the main thread, so the test polls before it reads get(0).
		until(() -> !FlowServer.purchases().isEmpty());
		assertEquals("UDAY", FlowServer.purchases().get(0).get("teleProductCode"));
		assertEquals("您已成功购买联通加油包,如有疑问，请咨询当地运营商。", text(dialog, R.id.dialog_result_content));
	}

	/** Replies that arrive slowly without a length, and a reply cut off halfway and asked again, still order, verify and report the package. */
	@Test
	public void serverOrderOverAPoorConnection() {
		FlowServer.setPaid(USER, true);
		// Both settings apply to the following requests. The next "business" reply is cut halfway,
		// so the app has to ask again to reach the verify step.
		FlowServer.setUnsized(true);
		FlowServer.cutNext("business");
		DialogActivity dialog = orderUntilCodeAsked();
		List<String> sms = FlowServer.outbox(USER);
		type(dialog, R.id.dialog_result_verifycode_input, sms.get(sms.size() - 1));
		click(dialog, R.id.dialog_result_positive);
		until(() -> !FlowServer.purchases().isEmpty());
		// The result text is polled as well, because on the slowed connection it can appear after
		// the purchase is already recorded.
		until(() -> text(dialog, R.id.dialog_result_content).equals("您已成功购买联通加油包,如有疑问，请咨询当地运营商。"));
	}

	@Test
	public void unpaidOrderFails() {
		DialogActivity dialog = buy(R.id.order_tab_chongzhika, "联通加油包");
		click(dialog, R.id.dialog_business_positive);
		// The result dialog's positive button becomes visible only once a reply is shown, so the
		// test waits for it before reading the content.
		until(() -> dialog.findViewById(R.id.dialog_result_positive).getVisibility() == View.VISIBLE);
		assertEquals("未开通支付", text(dialog, R.id.dialog_result_content));
		// When the order is refused, the verify-code row stays gone.
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_result_verifycode).getVisibility());
	}

	@Test
	public void emptyOrWrongVerifyCodeRefused() {
		FlowServer.setPaid(USER, true);
		DialogActivity dialog = orderUntilCodeAsked();
		// An empty code is refused locally with a toast. The code row stays visible so the user
		// can still type a code.
		click(dialog, R.id.dialog_result_positive);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_result_verifycode).getVisibility());
		type(dialog, R.id.dialog_result_verifycode_input, "000000");
		click(dialog, R.id.dialog_result_positive);
		until(() -> dialog.findViewById(R.id.dialog_result_positive).getVisibility() == View.VISIBLE);
		// A code that does not match gets "验证码错误", and the test below confirms that nothing was
		// bought.
		assertEquals("验证码错误", text(dialog, R.id.dialog_result_content));
		assertTrue(FlowServer.purchases().isEmpty());
	}

	@Test
	public void otherCarrierRefused() {
		// The product belongs to a different carrier than USER's number, so the order is refused
		// with the carrier-mismatch message and not the payment one.
		DialogActivity dialog = buy(R.id.order_tab_chongzhika, "江苏电信加油包");
		click(dialog, R.id.dialog_business_positive);
		until(() -> dialog.findViewById(R.id.dialog_result_positive).getVisibility() == View.VISIBLE);
		assertEquals("您的手机号与该流量包不是同一运营商，请选择其它流量包再试！", text(dialog, R.id.dialog_result_content));
	}

	/**
	 * Callers must set USER as paid first. Otherwise the result is "未开通支付", the code row never
	 * becomes visible, and until keeps waiting.
	 */
	static DialogActivity orderUntilCodeAsked() {
		DialogActivity dialog = buy(R.id.order_tab_chongzhika, "联通加油包");
		click(dialog, R.id.dialog_business_positive);
		until(() -> dialog.findViewById(R.id.dialog_result_verifycode).getVisibility() == View.VISIBLE);
		return dialog;
	}

	/** Logs in, opens the order tab, picks the page by its tab and taps "购买" on the named product. */
	static DialogActivity buy(int tab, String name) {
		login(USER, "123456");
		OrderActivity order = tab("order", OrderActivity.class);
		// The first body child becomes visible only once the products have loaded. Clicking the
		// tab before that would find empty lists.
		until(() -> order.findViewById(R.id.order_body_child1).getVisibility() == View.VISIBLE);
		click(order, tab);
		// Running the main looper lets the pager move to the tab's page and bind its lists before
		// they are scanned.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) order.findViewById(R.id.order_viewpager);
		// Every page the pager holds as a child is searched, so a product is found by its title
		// and not by knowing which page index the tab selected.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.order_listview);
			// The adapter is checked on each pass because a page whose data has not arrived has no
			// adapter yet. Such a page is simply skipped.
			for (int j = 0; list.getAdapter() != null && j < list.getAdapter().getCount(); j++) {
				// Passing a null convertView builds a fresh row through the adapter, and that row
				// carries the adapter's click listener for the pay button.
				View row = list.getAdapter().getView(j, null, list);
				if (text(row, R.id.order_item_title).equals(name)) {
					row.findViewById(R.id.order_item_pay).performClick();
					DialogActivity dialog = next(DialogActivity.class);
					assertEquals(name, text(dialog, R.id.dialog_business_title));
					return dialog;
				}
			}
		}
		// If no row on any page has that title, the test fails and names the missing product.
		throw new AssertionError("no row " + name);
	}
}
