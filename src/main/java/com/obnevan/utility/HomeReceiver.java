/*
 * Handles ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and turns their reason extra into calls on the
 * owning HomeWatcher's listener. homekey calls onHomePressed, recentapps calls
 * onRecentAppsPressed, and any other reason is only logged.
 */
package com.obnevan.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeReceiver extends BroadcastReceiver 
{
	final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
	final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	final String SYSTEM_DIALOG_REASON_KEY = "reason";
	final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
	/**
	 * The listener is read from the watcher on each broadcast, so replacing it there takes effect
	 * without a new receiver.
	 */
	final HomeWatcher watcher;

	HomeReceiver(HomeWatcher watcher) 
	{
		this.watcher = watcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction(); 
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) 
		{
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			// A broadcast without a reason extra is ignored and not even logged.
			if (reason != null) 
			{
				DebugLog.log("HomeWatcher", "action:" + action + ",reason:" + reason);
				if (watcher.listener != null) 
				{
					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) 
					{
						watcher.listener.onHomePressed();// 短按Home键
					} 
					else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) 
					{
						watcher.listener.onRecentAppsPressed();// 长按Home键或者activity切换键
					}
				}
			}
		}
	}
}
