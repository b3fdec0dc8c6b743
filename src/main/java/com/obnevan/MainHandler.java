package com.obnevan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class MainHandler extends Handler {

	final UpdateThread updateThread;

	public MainHandler(UpdateThread updateThread, Looper loop) {
		super(loop);
		this.updateThread = updateThread;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 54: // show status text
			Toast.makeText(updateThread.context, (String)msg.obj, Toast.LENGTH_LONG).show();
			break;

		case 272: // start apk download
			updateThread.startDownload();
			break;
		}
	}

}
