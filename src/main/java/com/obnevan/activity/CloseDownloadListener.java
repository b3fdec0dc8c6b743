/*
 * Click handler that closes the download manager screen by finishing that activity whenever any
 * bound view is clicked.
 */
package com.obnevan.activity;

import android.view.View;

class CloseDownloadListener implements View.OnClickListener {
    final DownloadManagerActivity activity;

    CloseDownloadListener(DownloadManagerActivity downloadManagerActivity) {
        activity = downloadManagerActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
