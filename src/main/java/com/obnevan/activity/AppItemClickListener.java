/*
 * Opens the detail screen for a tapped row, passing the row position as the "index" extra next to
 * a fixed "list-type" value of 4.
 */
package com.obnevan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final ExchangeActivity activity;

    AppItemClickListener(ExchangeActivity exchangeActivity) {
        activity = exchangeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent appDetailIntent = new Intent(activity, AppDetail2Activity.class);
        appDetailIntent.putExtra("list-type", 4);
        // Position is the zero-based adapter row, so tapping the third row sends index 2.
        appDetailIntent.putExtra("index", position);
        appDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(appDetailIntent);
    }
}
