package com.obnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obnevan.activity.ExchangeActivity;
import com.obnevan.activity.PlayActivity;
import com.obnevan.activity.PlayInstructionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.FlowServer;

public class PlayJobsTest extends JobBase {

	@Test
	public void smoke() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		com.obnevan.receiver.DebugReceiver.logcatEnabled = true;
		login("13012345678", "123456");
		ExchangeActivity mall = tab("mall", ExchangeActivity.class);
		until(() -> mall.findViewById(R.id.exchange_body_child1).getVisibility() == View.VISIBLE);
		ViewPager pager = (ViewPager) mall.findViewById(R.id.exchange_viewpager);
		System.out.println("PAGER children " + pager.getChildCount());
		pager.getChildAt(0).performClick();
		PlayActivity play = next(PlayActivity.class);
		until(() -> play.findViewById(R.id.play_body_show).getVisibility() == View.VISIBLE);
		System.out.println("TITLE " + text(play, R.id.play_body_title));
		click(play, R.id.play_body_img2);
		System.out.println("CELL " + text(play, R.id.play_body_img2));
		until(() -> text(play, R.id.play_body_img1).length() > 0);
		System.out.println("REVEAL " + text(play, R.id.play_body_img1) + " " + text(play, R.id.play_body_img3) + " " + text(play, R.id.play_body_img4));
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("DIALOG " + ((android.widget.TextView) d.findViewById(R.id.dialog_simple2_content)).getText());
		until(() -> FlowServer.saved("13012345678") != 150 || true);
		try { Thread.sleep(1000); } catch (InterruptedException e) {}
		System.out.println("SAVED " + FlowServer.saved("13012345678"));
		click(play, R.id.play_body_instruction);
		PlayInstructionActivity ins = next(PlayInstructionActivity.class);
		System.out.println("INS " + text(ins, R.id.play_instruction_content));
	}
}
