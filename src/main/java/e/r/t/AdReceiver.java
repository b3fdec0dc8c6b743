/*
 * Listens for package broadcasts. When a package is added, it sends the new package name to
 * AdService as an InstallEvent written into a service intent. Package removals are received and
 * ignored, and any thrown error is swallowed.
 */
package e.r.t;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import e.r.t.core.ad.service.install.InstallEvent;
import e.r.t.core.base.text.StringUtils;

/**
 * 接收app安装事件的广播接收器
 */
public class AdReceiver extends BroadcastReceiver{
	
    private static int instanceCounter = 0;

    private int instanceId = 0;
	
	/**
	 * 监听到广播后回调
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();			
			if(Intent.ACTION_PACKAGE_ADDED.equals(action)){//通知安装事件
				/**
				 * 转发给AdService处理
				 */
				String packageName = StringUtils.trimToNull(intent.getData().getSchemeSpecificPart());
				// The data URI has the form package:com.example.app, so its scheme-specific part
				// is the package name. A blank name trims to null and nothing is sent.
				if(packageName != null){
					InstallEvent installEvent = new InstallEvent(packageName);
					Intent serviceIntent = new Intent(context, AdService.class);
					installEvent.writeTo(serviceIntent);
					context.startService(serviceIntent);
				}
			}else if(Intent.ACTION_PACKAGE_REMOVED.equals(action)){

			}
		} catch (Throwable e) {}
	}
	
	public AdReceiver(){
        // Each new receiver takes the next value of the static counter, so instances are numbered
        // 1, 2, 3 in the order they are created.
        this.instanceId = ++instanceCounter;
	}
}
