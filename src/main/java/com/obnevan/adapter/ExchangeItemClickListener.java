/*
 * Handles a tap on a whole exchange row, which ExchangeListAdapter attaches only in mode 289. It
 * logs the click under the adapter's tag and then starts the dialog in a new task.
 */
package com.obnevan.adapter;

import android.content.Intent;
import android.view.View;

import com.obnevan.activity.DialogActivity;
import com.obnevan.data.ExchangeItem;
import com.obnevan.utility.DebugLog;

/**
 * Opens DialogActivity as dialog type 291 with the item's exchange date, give date, receiving
 * number and give flag.
 */
class ExchangeItemClickListener implements View.OnClickListener {
	
	final ExchangeListAdapter adapter;
	private final ExchangeItem item;
		
	ExchangeItemClickListener(ExchangeListAdapter adapter, ExchangeItem item) {
		this.adapter = adapter;
		this.item = item;
	}
		
	@Override
	public void onClick(View view) {
		DebugLog.log(adapter.tag, "Item click!");
		Intent intent = new Intent(adapter.context, DialogActivity.class);
		intent.putExtra("exchangeTime", item.getExchangeDate());
		intent.putExtra("giveTime", item.getGiveDate());
		intent.putExtra("toUser", item.getToUser());
		intent.putExtra("hasGive", item.getHasGive());
		// The type is fixed at 291 here rather than taken from the adapter's mode.
		intent.putExtra("dialog-type", 291);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}
}
