/*
 * Runs one "more" attempt on its own thread. A successful attempt returns quietly, and a failed
 * one is retried or reported.
 */
package com.obnevan.net;

import android.content.Context;

class MoreRetryTask implements Runnable {

    final   MoreRequest  request;
    private final Context context;
    private final String url;
    private final String params;

    MoreRetryTask(MoreRequest  request, Context context, String url, String params) {
        this.request = request;
        this.context = context;
        this.url = url;
        this.params = params;
    }

    public void run() {
        boolean flagSuccess = request.httpClient.execute(context, url, params);
        if (!flagSuccess) {
            // Failures at retryCount 0, 1 and 2 retry, giving at most four attempts. A failure at
            // 3, or after cancel, sends null data and a fixed network-timeout message to the
            // callback.
            if (request.retryCount >= 3 || request.cancelled) {
                request.callback.onComplete(request.requestCode,
                        null,
                        request.receivedLength,
                        false,
                        "网络超时或目的地址不可达，请重试！");
            } else {
                // Retries repeat the same URL and parameters on a new thread with no delay.
                ++request.retryCount;
                request.execute(context, url, params);
            }
        }
    }
}
