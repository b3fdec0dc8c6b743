/*
 * Tests the flip-a-card game screen. A round is reached from the mall banner or by starting
 * PlayActivity directly. Tapping one of four cells reveals it, then the other three, then a result
 * dialog. The test then waits for FlowServer's saved points and the earn-history row count to
 * reflect the stake and prize. earnRows counts that history through a plain HTTP GET, so it can
 * check the server side independently of the app. PlayActivity.balance is a static, so a test can
 * set it before building the activity to start the screen from a chosen balance.
 */
package com.obnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obnevan.activity.ExchangeActivity;
import com.obnevan.activity.PlayActivity;
import com.obnevan.activity.PlayInstructionActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.server.FlowServer;

public class PlayJobsTest extends JobBase {

	@Test
	public void roundPlayedAndReported() {
		login("13012345678", "123456");
		ExchangeActivity mall = tab("mall", ExchangeActivity.class);
		until(() -> mall.findViewById(R.id.exchange_body_child1).getVisibility() == View.VISIBLE);
		// the first banner links localPlay1
		((ViewPager) mall.findViewById(R.id.exchange_viewpager)).getChildAt(0).performClick();
		// next returns the PlayActivity that the banner click started.
		PlayActivity play = next(PlayActivity.class);
		until(() -> play.findViewById(R.id.play_body_show).getVisibility() == View.VISIBLE);
		assertEquals("投入5M有机会赚取20M", text(play, R.id.play_body_title));
		assertEquals("恭喜189xxxx5678中了20M", text(play, R.id.play_body_vertical_scroll_view));
		assertTrue(play.findViewById(R.id.play_body_img1).getBackground() instanceof BitmapDrawable);
		// The earn-history count is taken before the round so that the later check compares a
		// change, not an absolute count.
		int rows = earnRows("13012345678");
		// The current latest dialog is remembered so that until can tell when a new object, the
		// result dialog, has been shown.
		Dialog before = ShadowDialog.getLatestDialog();
		click(play, R.id.play_body_img3);
		// The tapped cell shows its value at once. It is read now, while the other three cells are
		// still blank.
		String won = text(play, R.id.play_body_img3);
		assertEquals("", text(play, R.id.play_body_img1));
		until(() -> text(play, R.id.play_body_img1).length() > 0);
		Set<String> cells = new HashSet<>();
		for (int id : new int[] {R.id.play_body_img1, R.id.play_body_img2, R.id.play_body_img3, R.id.play_body_img4})
			cells.add(text(play, id));
		// Four cells compared against a set of four distinct values pass only if each value
		// appears exactly once, in whatever order the cards were dealt.
		assertEquals(new HashSet<>(Arrays.asList("功德无量", "5M", "10M", "20M")), cells);
		until(() -> ShadowDialog.getLatestDialog() != before);
		Dialog result = ShadowDialog.getLatestDialog();
		// "功德无量" counts as no prize. Otherwise the trailing M is stripped, so "20M" gives 20.
		int prize = won.equals("功德无量") ? 0 : Integer.parseInt(won.replace("M", ""));
		assertEquals(prize == 0 ? "哎呀~太可惜了，您没有获得流量。再玩一次吧~" : "恭喜您中了" + prize + "M！",
				((TextView) result.findViewById(R.id.dialog_simple2_content)).getText().toString());
		// the report moves the stake and the prize; a won round is also earn history
		until(() -> FlowServer.saved("13012345678") == 145 + prize && earnRows("13012345678") == rows + Math.min(prize, 1));
		result.findViewById(R.id.dialog_simple2_positive).performClick();
		// Closing the result dialog blanks the cells again, ready for another round.
		assertEquals("", text(play, R.id.play_body_img3));
		click(play, R.id.play_body_instruction);
		assertEquals("每次投入5M，翻开一张牌，赢取牌上的流量。", text(next(PlayInstructionActivity.class), R.id.play_instruction_content));
	}

	@Test
	public void tooFewPointsRefused() {
		login("13912345678", "654321");
		// two 5M rounds lost since the points were last refreshed: 10 - 10 = 0 left
		PlayActivity.balance = 10;
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
		until(() -> play.findViewById(R.id.play_body_show).getVisibility() == View.VISIBLE);
		click(play, R.id.play_body_img1);
		Dialog refused = ShadowDialog.getLatestDialog();
		assertEquals("对不起，您的可用流量不足，去赚流量吧！",
				((TextView) refused.findViewById(R.id.dialog_simple2_content)).getText().toString());
		// The refused tap leaves the card face down.
		assertEquals("", text(play, R.id.play_body_img1));
		refused.findViewById(R.id.dialog_simple2_positive).performClick();
		assertTrue(play.isFinishing());
		// The refusal deducts nothing: the server still holds 10 for the number.
		assertEquals(10, FlowServer.saved("13912345678"));
	}

	/** The round's cards and title show though the reply arrives slowly without a length, or is cut off halfway and asked again. */
	@Test
	public void roundShownOverAPoorConnection() {
		login("13012345678", "123456");
		FlowServer.setUnsized(true);
		// The next "play" reply is cut halfway, so the screen only shows its title after asking
		// again.
		FlowServer.cutNext("play");
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
		until(() -> play.findViewById(R.id.play_body_show).getVisibility() == View.VISIBLE);
		assertEquals("投入5M有机会赚取20M", text(play, R.id.play_body_title));
	}

	/** Rows of the stand-in's earn history (GET list). */
	private static int earnRows(String mobile) {
		try (InputStream in = new URL("http://app.rewardsvc.example/flow-api/api/list?mobile=" + mobile).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data").length();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
