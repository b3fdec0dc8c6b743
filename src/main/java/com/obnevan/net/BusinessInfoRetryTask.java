/*
 * Runs one attempt of a business-info request through its connector, on whichever thread runs this
 * task. A successful attempt returns quietly. A failed one either ends the request through its
 * listener or raises the count and starts another attempt through the request's execute.
 */
package com.obnevan.net;

import android.content.Context;

class BusinessInfoRetryTask implements Runnable {

    final BusinessInfoRequest request;
    private final Context context;
    private final String url;
    private final String params;

    BusinessInfoRetryTask(BusinessInfoRequest request, Context context, String url, String params) {
        this.request = request;
        this.context = context;
        this.url = url;
        this.params = params;
    }

    public void run() {
        boolean flagSuccess = request.connector.execute(context, url, params);
        if (!flagSuccess) {
            // Gives up once the count reaches 3 or the request is cancelled. The listener then
            // gets null data, the bytes received so far and a fixed network-timeout message.
            if (request.count >= 3 || request.cancelled) {
                request.listener.onComplete(request.requestId,
                        null,
                        request.receivedLength,
                        false,
                        "网络超时或目的地址不可达，请重试！");
            } else {
                // The count is raised before re-executing so that the next failed attempt sees the
                // new value.
                request.count++;
                request.execute(context, url, params);
            }
        }
    }

}
