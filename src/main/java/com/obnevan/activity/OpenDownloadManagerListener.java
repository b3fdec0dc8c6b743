/*
 * Click handler that launches the download manager screen from the exchange activity.
 */
package com.obnevan.activity;

import android.content.Intent;
import android.view.View;

class OpenDownloadManagerListener implements View.OnClickListener {

    final ExchangeActivity activity;

    OpenDownloadManagerListener(ExchangeActivity exchangeActivity) {
        activity = exchangeActivity;
    }

    @Override
    public void onClick(View view) {
        Intent downloadIntent = new Intent(activity, DownloadManagerActivity.class);
        // The new-task flag is set here as well, as it is for the other screens launched from this
        // activity.
        downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(downloadIntent);
    }
}
