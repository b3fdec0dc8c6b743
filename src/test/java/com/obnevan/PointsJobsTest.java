package com.obnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevan.activity.DialogActivity;
import com.obnevan.activity.ExchangeListActivity;
import com.obnevan.activity.MineExtActivity;

import java.util.List;

import org.junit.Test;

import stub.server.FlowServer;

public class PointsJobsTest extends JobBase {

	@Test
	public void exchangeForOneself() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		com.obnevan.receiver.DebugReceiver.logcatEnabled = true;
		login("13012345678", "123456");
		MineExtActivity mine = tab("mine", MineExtActivity.class);
		click(mine, R.id.mine_item_change_flow);
		Intent toList = shadowOf(mine).peekNextStartedActivityForResult().intent;
		ExchangeListActivity list = next(ExchangeListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.order_listview);
		until(() -> rows.getAdapter() != null);
		View row = rows.getAdapter().getView(0, null, rows);
		System.out.println("ROWS " + rows.getAdapter().getCount() + " " + ((TextView) row.findViewById(R.id.order_item_title)).getText());
		row.findViewById(R.id.order_item_pay).performClick();
		DialogActivity dialog = next(DialogActivity.class);
		click(dialog, R.id.dialog_give_me_positive);
		until(() -> text(dialog, R.id.dialog_result_content).length() > 0);
		System.out.println("UNPAID " + text(dialog, R.id.dialog_result_content));
		FlowServer.setPaid("13012345678", true);
		click(dialog, R.id.dialog_result_positive);
		assertTrue(dialog.isFinishing());
		row.findViewById(R.id.order_item_pay).performClick();
		DialogActivity paid = next(DialogActivity.class);
		click(paid, R.id.dialog_give_me_positive);
		until(() -> paid.findViewById(R.id.dialog_result_verifycode).getVisibility() == View.VISIBLE);
		List<String> sms = FlowServer.outbox("13012345678");
		type(paid, R.id.dialog_result_verifycode_input, sms.get(sms.size() - 1));
		click(paid, R.id.dialog_result_positive);
		until(() -> FlowServer.exchanged("13012345678") == 50);
		System.out.println("PAID " + text(paid, R.id.dialog_result_content));
		click(paid, R.id.dialog_result_positive);
		list.onBackPressed();
		System.out.println("BACK " + shadowOf(list).getResultCode() + " " + list.isFinishing());
		shadowOf(mine).receiveResult(toList, shadowOf(list).getResultCode(), null);
		try { until(() -> text(mine, R.id.mine_left_text).equals("120")); } finally { System.out.println("LEFT " + text(mine, R.id.mine_left_text) + " " + com.obnevan.data.UserAccount.getInstance().getBonusPoints()); }
		System.out.println("MINE " + text(mine, R.id.mine_exchanged_text));
	}
}
