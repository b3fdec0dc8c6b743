/*
 * Callback that HomeReceiver invokes for Home key presses and recent-apps requests.
 */
package com.obnevan.utility;

/**
 * 按下home键监听接口
 * */
public interface HomePressListener 
{
	public void onHomePressed();//短按 
	
	public void onRecentAppsPressed();//长按 
}
