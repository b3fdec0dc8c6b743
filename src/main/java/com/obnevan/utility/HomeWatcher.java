/*
 * Registers a HomeReceiver for close-system-dialogs broadcasts on the given Context and forwards
 * its events to a HomePressListener. setOnHomePressedListener must be called before startWatch,
 * because it is what creates the receiver.
 */
package com.obnevan.utility;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeWatcher 
{
	private Context context;
	private IntentFilter filter;
	HomePressListener listener;
	private HomeReceiver receiver;

	public HomeWatcher(Context context) 
	{
		this.context = context;
		filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	/**
	 * 开始监听，注册广播
	 */
	public void startWatch() 
	{
		// With no listener set there is no receiver, so nothing is registered.
		if (receiver != null) 
		{
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * 设置监听
	 */
	public void setOnHomePressedListener(HomePressListener listener) 
	{
		this.listener = listener;
		receiver = new HomeReceiver(this);
	}

	/**
	 * 停止监听，注销广播
	 */
	public void stopWatch() 
	{
		if (receiver != null)
		context.unregisterReceiver(receiver);
	}

}
