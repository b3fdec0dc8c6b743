/*
 * Tests the points features reached from the mine and logo tabs: the balance and target tip,
 * exchanging a package for oneself, giving one to a friend, and the exchange and earn histories.
 * Small helpers chain together. packages logs in and opens the exchange list, rows waits for a
 * list's adapter, row builds one row view, exchange taps its pay button, and verify enters the
 * code FlowServer sent to the paying number. FlowServer's counters, such as exchanged and saved,
 * and its paid flags are the shared state the assertions read back. retried stops the server to
 * force a failed first load, then restarts it and taps the retry view.
 */
package com.obnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obnevan.activity.DialogActivity;
import com.obnevan.activity.EarnListActivity;
import com.obnevan.activity.ExchangeListActivity;
import com.obnevan.activity.LogoExtActivity;
import com.obnevan.activity.MainActivity;
import com.obnevan.activity.MineExtActivity;
import com.obnevan.data.EarnItem;
import com.obnevan.utility.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.FlowServer;

/** Points balance, exchange for oneself, give to a friend, exchange history, earn history. */
public class PointsJobsTest extends JobBase {

	/** The rows of a list screen once loaded. */
	static ListView rows(Activity screen) {
		// Every list screen used here keeps its rows in a view with the id order_listview, so one
		// lookup serves all of them.
		ListView rows = (ListView) screen.findViewById(R.id.order_listview);
		// The adapter is set only after the rows have loaded.
		until(() -> rows.getAdapter() != null);
		return rows;
	}

	static View row(ListView rows, int position) {
		// A null convertView builds a new row on each call, so a row kept by a test can still be
		// clicked again later, as giveToAFriendChecksTheNumberThenOrdersForIt does.
		return rows.getAdapter().getView(position, null, rows);
	}

	/** "兑换" on a package row: the exchange dialog. */
	static DialogActivity exchange(View row) {
		row.findViewById(R.id.order_item_pay).performClick();
		return next(DialogActivity.class);
	}

	/** Logs in and opens the exchangeable packages from the "mine" tab. */
	static ListView packages(String mobile, String password) {
		login(mobile, password);
		click(tab("mine", MineExtActivity.class), R.id.mine_item_change_flow);
		return rows(next(ExchangeListActivity.class));
	}

	/** Confirms the order with the verify code the billing stand-in sent to the number. */
	static void verify(DialogActivity dialog, String mobile) {
		// The dialog moves through several layouts, so the code row can be missing (null) before
		// the result layout is in place. It is checked for null before its visibility is read.
		until(() -> dialog.findViewById(R.id.dialog_result_verifycode) != null
				&& dialog.findViewById(R.id.dialog_result_verifycode).getVisibility() == View.VISIBLE);
		// The code is read from the outbox of the number being billed, which is the friend's
		// number when a package is given.
		List<String> sms = FlowServer.outbox(mobile);
		type(dialog, R.id.dialog_result_verifycode_input, sms.get(sms.size() - 1));
		click(dialog, R.id.dialog_result_positive);
	}

	@Test
	public void balanceRefreshesAndShowsHowFarToTheTarget() {
		login("13912345678", "654321");
		// The stored points are set to 0 so that the "10" waited for below can only come from the
		// screen refreshing from the server.
		PreferenceUtils.setSaved(RuntimeEnvironment.getApplication(), 0);
		MineExtActivity mine = tab("mine", MineExtActivity.class);
		assertEquals("13912345678", text(mine, R.id.mine_user_number));
		until(() -> text(mine, R.id.mine_left_text).equals("10"));
		assertTrue(text(mine, R.id.main_flow_view_tip).startsWith("您还差20M"));
		click(mine, R.id.mine_item_change_list);
		// The two entries that open ExchangeListActivity pass different "activity-type" extras:
		// 289 from the change list and 288 from "go exchange".
		assertEquals(289, next(ExchangeListActivity.class).getIntent().getIntExtra("activity-type", 0));
		click(mine, R.id.mine_item_earn_list);
		next(EarnListActivity.class);
		click(mine, R.id.main_flow_view_go_exchange);
		assertEquals(288, next(ExchangeListActivity.class).getIntent().getIntExtra("activity-type", 0));
		click(mine, R.id.main_flow_view_go_earn);
		// "Go earn" switches the main tab host to the mall instead of starting a new screen.
		assertEquals("mall", MainActivity.tabHost.getCurrentTabTag());

		// The stored points are cleared again so the logo screen also has to refresh them itself.
		PreferenceUtils.setSaved(RuntimeEnvironment.getApplication(), 0);
		LogoExtActivity logo = tab("logo", LogoExtActivity.class);
		MainActivity.tabHost.setCurrentTabByTag("logo");
		until(() -> text(logo, R.id.mine_left_text).equals("10"));
		assertTrue(text(logo, R.id.main_flow_view_tip).startsWith("您还差20M"));
	}

	@Test
	public void exchangeForOneselfChecksCarrierPaysAndMovesThePoints() {
		login("13012345678", "123456");
		MineExtActivity mine = tab("mine", MineExtActivity.class);
		click(mine, R.id.mine_item_change_flow);
		// The intent is peeked so the list's result can be handed back to the mine screen by hand
		// later on.
		Intent toList = shadowOf(mine).peekNextStartedActivityForResult().intent;
		ExchangeListActivity list = next(ExchangeListActivity.class);
		ListView rows = rows(list);
		// Row 3 is a package of another carrier, so it is used to hit the carrier check.
		assertEquals("江苏电信5M", text(row(rows, 3), R.id.order_item_title));
		DialogActivity otherCarrier = exchange(row(rows, 3));
		// The positive button of the give-me dialog exchanges for oneself, and the negative one
		// gives to a friend.
		click(otherCarrier, R.id.dialog_give_me_positive);
		until(() -> text(otherCarrier, R.id.dialog_result_content).contains("不是同一运营商"));

		// Row 0 is first tried before the number has paying on, to get the refusal, and is then
		// bought once paid.
		DialogActivity unpaid = exchange(row(rows, 0));
		click(unpaid, R.id.dialog_give_me_positive);
		until(() -> text(unpaid, R.id.dialog_result_content).equals("未开通支付"));
		click(unpaid, R.id.dialog_result_positive);
		assertTrue(unpaid.isFinishing());

		FlowServer.setPaid("13012345678", true);
		DialogActivity paid = exchange(row(rows, 0));
		click(paid, R.id.dialog_give_me_positive);
		verify(paid, "13012345678");
		until(() -> FlowServer.exchanged("13012345678") == 50);
		assertEquals("操作已成功！", text(paid, R.id.dialog_result_content));
		list.onBackPressed();
		// Delivering the list's result code back to the mine screen is what makes it refresh its
		// balance.
		shadowOf(mine).receiveResult(toList, shadowOf(list).getResultCode(), null);
		until(() -> text(mine, R.id.mine_left_text).equals("120"));
		assertEquals("50", text(mine, R.id.mine_exchanged_text));
	}

	/** Replies that arrive slowly without a length, and replies cut off halfway and asked again, still show the balance and the packages and give one. */
	@Test
	public void balancePackagesAndGiftOverAPoorConnection() {
		login("13012345678", "123456");
		FlowServer.setUnsized(true);
		// One "userInfo", one "business" and one "checkPhone" reply are each cut off, so the
		// balance, the package list and the friend check all need a second request.
		FlowServer.cutNext("userInfo", "business", "checkPhone");
		PreferenceUtils.setSaved(RuntimeEnvironment.getApplication(), 0);
		MineExtActivity mine = tab("mine", MineExtActivity.class);
		// The balance still arrives as 150 despite the cut "userInfo" reply.
		until(() -> text(mine, R.id.mine_left_text).equals("150"));
		click(mine, R.id.mine_item_change_flow);
		ListView rows = rows(next(ExchangeListActivity.class));
		assertEquals("江苏电信5M", text(row(rows, 3), R.id.order_item_title));
		DialogActivity give = exchange(row(rows, 0));
		giveToAFriend(give);
		// the exchange's own reply comes 200 ms after the points moved; a second is ample for it
		long end = System.currentTimeMillis() + 1000;
		until(() -> System.currentTimeMillis() > end);
		assertEquals("操作已成功！", text(give, R.id.dialog_result_content));
	}

	@Test
	public void exchangeRefusedWithTooFewPoints() {
		// This number holds too few points for row 0, so the exchange is refused before any order
		// is placed.
		DialogActivity dialog = exchange(row(packages("13912345678", "654321"), 0));
		click(dialog, R.id.dialog_give_me_positive);
		until(() -> text(dialog, R.id.dialog_result_content).equals("亲，您的可换流量不够兑换此流量包！"));
		// Nothing is counted as exchanged for the number.
		assertEquals(0, FlowServer.exchanged("13912345678"));
	}

	@Test
	public void giveToAFriendChecksTheNumberThenOrdersForIt() {
		View row = row(packages("13012345678", "123456"), 0);
		DialogActivity dialog = exchange(row);
		click(dialog, R.id.dialog_give_me_negative);
		click(dialog, R.id.dialog_friend_positive);
		// An empty number is refused locally, with a toast.
		assertEquals("输入的手机号不能为空！", ShadowToast.getTextOfLatestToast());
		// Seven digits are refused as a badly formed number before anything is sent to the server.
		type(dialog, R.id.dialog_friend_input, "1301234");
		click(dialog, R.id.dialog_friend_positive);
		assertEquals("输入的手机号有误，请重新输入！", ShadowToast.getTextOfLatestToast());
		// This number is of another carrier, so the server's check refuses it.
		type(dialog, R.id.dialog_friend_input, "13912345678");
		click(dialog, R.id.dialog_friend_positive);
		until(() -> dialog.findViewById(R.id.dialog_result_content) != null
				&& text(dialog, R.id.dialog_result_content).contains("不是同一运营商"));

		// The same row view opens a second dialog for the successful gift.
		DialogActivity give = exchange(row);
		giveToAFriend(give);
	}

	/** Gives the package to 13212345678, paid, through the check and the verify code, until 13012345678's points move. */
	private static void giveToAFriend(DialogActivity give) {
		click(give, R.id.dialog_give_me_negative);
		type(give, R.id.dialog_friend_input, "13212345678");
		click(give, R.id.dialog_friend_positive);
		// The confirmation view exists only after the server has accepted the friend's number, so
		// the test waits for it to appear.
		until(() -> give.findViewById(R.id.dialog_give_check_warning) != null);
		assertEquals("13212345678赠送联通10M吗？", text(give, R.id.dialog_give_check_warning));
		// The paid flag goes on the friend's number because the order is billed to the friend, and
		// the code is also sent to that number's outbox.
		FlowServer.setPaid("13212345678", true);
		click(give, R.id.dialog_give_check_positive);
		verify(give, "13212345678");
		// The points move from the logged-in user, 13012345678, not from the friend.
		until(() -> FlowServer.exchanged("13012345678") == 50);
	}

	/** Opens a list from the mine tab while the server is down, then, with it back, taps the failure view to retry. */
	private static <T extends Activity> T retried(int item, Class<T> type, int progress, int failure) {
		// With the server stopped, the first load of the list fails.
		FlowServer.stop();
		T list;
		try {
			click(tab("mine", MineExtActivity.class), item);
			list = next(type);
			// The progress bar being gone marks that the failed load has finished and the failure
			// view is showing.
			until(() -> list.findViewById(progress).getVisibility() == View.GONE);
		} finally {
			// The server is restarted in finally, so a failed wait does not leave it down for
			// later tests.
			FlowServer.start();
		}
		// Tapping the failure view retries the load, now against a running server.
		tap(list.findViewById(failure));
		return list;
	}

	@Test
	public void exchangeHistoryShowsEachExchangeAndWhoGotIt() {
		login("13012345678", "123456");
		ExchangeListActivity list = retried(R.id.mine_item_change_list, ExchangeListActivity.class, R.id.exchangelist_pb, R.id.exchangelist_body_child2);
		ListView rows = rows(list);
		assertEquals("兑换清单", text(list, R.id.exchangelist_title));
		// This number has two exchanges: one given to a friend and one kept for itself.
		assertEquals(2, rows.getAdapter().getCount());
		View given = row(rows, 0);
		assertTrue(text(given, R.id.order_item_datetime).length() > 0);
		given.performClick();
		// The detail dialog of a given exchange names the friend's number. The row below shows
		// "自己使用" instead.
		assertEquals("18912345678", text(next(DialogActivity.class), R.id.dialog_exchange_item_value3));
		row(rows, 1).performClick();
		assertEquals("自己使用", text(next(DialogActivity.class), R.id.dialog_exchange_item_value3));

		login("13912345678", "654321");
		click(tab("mine", MineExtActivity.class), R.id.mine_item_change_list);
		ExchangeListActivity none = next(ExchangeListActivity.class);
		// A number with no exchanges gets an empty-state text, not an empty list.
		until(() -> text(none, R.id.exchangelist_show_text).equals("暂未进行过兑换"));
	}

	@Test
	public void earnHistoryPagesOnScrolling() {
		login("13012345678", "123456");
		EarnListActivity earn = retried(R.id.mine_item_earn_list, EarnListActivity.class, R.id.earnlist_pb, R.id.earnlist_body_child2);
		ListView rows = rows(earn);
		// The first page gives 15 earnings plus one more adapter row. The scroll callback raises
		// the count to 18 plus that row.
		assertEquals(15 + 1, rows.getAdapter().getCount());
		assertEquals("新用户奖励", text(row(rows, 0), R.id.earn_item_name));
		assertEquals("已获取30M", text(row(rows, 0), R.id.earn_item_earnflow));
		// The screen's scroll listener is called directly with SCROLL_STATE_IDLE, which is what
		// makes it fetch the next page.
		earn.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(18 + 1, rows.getAdapter().getCount());

		login("13912345678", "654321");
		click(tab("mine", MineExtActivity.class), R.id.mine_item_earn_list);
		EarnListActivity none = next(EarnListActivity.class);
		until(() -> text(none, R.id.earnlist_show_text).equals("暂未赚取过清单"));
	}

	/** An earning with no icon keeps the default icon while the others load, and no thread dies of it. */
	@Test
	public void earnWithoutIconLeavesTheOthersLoading() {
		List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions from any thread are collected instead of going to the usual handler.
		// The old handler is restored in finally so later tests are not affected.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			login("18912345678", "111111");
			click(tab("mine", MineExtActivity.class), R.id.mine_item_earn_list);
			ListView rows = rows(next(EarnListActivity.class));
			assertEquals("每日签到", text(row(rows, 0), R.id.earn_item_name));
			// Building row 1 starts loading its icon.
			row(rows, 1);
			until(() -> ((EarnItem) rows.getAdapter().getItem(1)).getIcon() != null);
			// Comparing against "[]" makes a failure print the exceptions that were collected.
			assertEquals("[]", crashes.toString());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
