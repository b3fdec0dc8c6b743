/*
 * Receives the end of a network request and only logs a fixed message. The request ID, data,
 * length, success flag and error text passed to onComplete are all ignored, and the stored context
 * and handler are not read.
 */
package com.obnevan.net;

import android.content.Context;
import android.os.Handler;

import com.obnevan.utility.DebugLog;

public class AppStateCallback {

    private     String logTag = "AppStateComplete";

    private   Context       context;

    private   Handler handler       = null;

    public AppStateCallback(Context context, Handler handler) {

        this.context  = context;
        this.handler  = handler;
    }

    public void onComplete(
            int requestId, byte[] data, int receivedLength, boolean success, String errorMsg) {

        DebugLog.log(logTag, "receiveComplete");

    }
}
