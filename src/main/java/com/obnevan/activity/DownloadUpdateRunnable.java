/*
 * When run, this sends a message with what 272 to the handler that UpdateThread.getMainHandler
 * returns. The handler's own thread processes it.
 */
package com.obnevan.activity;

import android.os.Handler;

import com.obnevan.UpdateThread;

class DownloadUpdateRunnable implements Runnable {
    final DialogActivity activity;

    DownloadUpdateRunnable(DialogActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public void run() {
        // UpdateThread's main handler starts the apk download on 272
        Handler mainHandler = UpdateThread.getMainHandler();
        mainHandler.sendMessage(mainHandler.obtainMessage(272));
    }
}
