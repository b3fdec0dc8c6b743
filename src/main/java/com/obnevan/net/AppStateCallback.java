package com.obnevan.net;

import android.content.Context;
import android.os.Handler;

import com.obnevan.utility.DebugLog;

public class AppStateCallback {

    private     String logTag = "AppStateComplete";

    private   Context       context;

    private   Handler Handler       = null;

    public AppStateCallback(Context context, Handler Handler) {

        this.context  = context;
        this.Handler  = Handler;
    }

    /**
     * Records the completion in the debug log only. No message is posted to the handler.
     */
    public void onComplete(
            int receivedType, byte[] bytReceivedData, int receivedLength, boolean completed, String bytReceivedMsg) {

        DebugLog.log(logTag, "receiveComplete");

    }
}
