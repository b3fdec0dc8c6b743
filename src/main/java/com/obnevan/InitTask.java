package com.obnevan;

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
			AppUtils.initDeviceInfo(app.context);
			AppUtils.loadUserConfig(app.context);
			(new AppDownloadDao( app.context)).loadAll();
			app.ready = true;
			app.lock.notifyAll();
		}
	}

}
