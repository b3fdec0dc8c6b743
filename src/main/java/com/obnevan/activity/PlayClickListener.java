/*
 * Handles a tap on a prize cell: it checks the spendable balance, reserves the stake, records the
 * chosen cell, draws a prize and shows it.
 */
package com.obnevan.activity;

import android.view.View;
import android.widget.TextView;

import com.obnevan.R;
import com.obnevan.data.AppState;
import com.obnevan.data.UserAccount;

class PlayClickListener implements View.OnClickListener {// 选择奖品格子
	final PlayActivity activity;

	PlayClickListener(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// A round is running until resetGame clears refreshing.
		if (activity.refreshing)
			return;
		// Stake per play comes from shared AppState.
		int stake = AppState.getInstance().getFromValue();
		// balance is what was spent here and not yet refreshed from the server.
		if (UserAccount.getInstance().getBonusPoints() - PlayActivity.balance < stake) {
			activity.showNoTrafficDialog();
			return;
		}
		// Set before the draw, so any tap during this round returns at the first check.
		activity.refreshing = true;
		// Example: 100 points, balance 30, stake 50: 70 ≥ 50 passes and balance becomes 80; the
		// next try gives 20 < 50, which opens the dialog.
		PlayActivity.balance += stake;
		// Cells img2–img4 map to indexes 1–3; any other view falls back to 0.
		switch (view.getId()) {
		case R.id.play_body_img2:
			activity.selectedIndex = 1;
			break;
		case R.id.play_body_img3:
			activity.selectedIndex = 2;
			break;
		case R.id.play_body_img4:
			activity.selectedIndex = 3;
			break;
		default:
			activity.selectedIndex = 0;
			break;
		}
		// Cast below assumes every clicked view is a TextView.
		activity.winnings = activity.drawPrize(AppState.getInstance().getControl());
		view.setBackgroundResource(R.drawable.play_img_fg);
		((TextView) view).setText(activity.prizeIndex == 0 ? "功德无量" : activity.winnings + "M");
		// Message 84 hands the rest of the round to the activity's handler.
		activity.handler.sendMessage(activity.handler.obtainMessage(84, 0));
	}
}
