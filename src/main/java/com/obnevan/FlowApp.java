package com.obnevan;

import android.app.Application;
import android.content.Context;

import com.obnevan.utility.DebugLog;

public class FlowApp extends Application{
	Context context;
	private String tag = "FlowApp";
	boolean ready = false;
	Object lock = new Object();
	
	public boolean waitUntilReady(){
		synchronized(lock){
			if(!ready)
				try {
					lock.wait();
				} catch (Exception e) {
					e.printStackTrace();
					DebugLog.log(tag,e.getMessage() );
				}
			return ready;
		}
	}
	
	@Override
	public void onCreate() {
		 super.onCreate();

		context = getApplicationContext();
		ready = false;
		DebugLog.log(tag, "onCreate");
		new Thread(new InitTask(this)).start();
		new UpdateThread(this);
	}

	
}
