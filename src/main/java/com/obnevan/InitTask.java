package com.obnevan;

import android.content.Context;

import com.obnevan.db.AppDownloadDao;
import com.obnevan.utility.AppUtils;

class InitTask implements Runnable{
	final FlowApp app;
	
	InitTask(FlowApp app){
		this.app = app;
	}
	
	@Override
	public void run() {
		synchronized(app.lock){
			AppUtils.initDeviceInfo((Context) app.context);
			AppUtils.loadUserConfig(app.context);
			(new AppDownloadDao( app.context)).loadAll();
			app.ready = true;
			app.lock.notifyAll();
		}
	}

}
