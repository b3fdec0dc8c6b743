/*
 * Item-click listener for one MoreActivity list that opens AppDetail2Activity for the tapped row.
 */
package com.obnevan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MoreOpenListTypeFiveListener implements AdapterView.OnItemClickListener {
	final MoreActivity activity;

	MoreOpenListTypeFiveListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent appDetailIntent = new Intent(activity, AppDetail2Activity.class);
		// List type 5 tells the detail screen which list to use; the position is passed unchanged
		// as the index, so it must match that list's order.
		appDetailIntent.putExtra("list-type", 5);
		appDetailIntent.putExtra("index", position);
		// NEW_TASK is set on the intent before startActivity.
		appDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(appDetailIntent);
	}
}
