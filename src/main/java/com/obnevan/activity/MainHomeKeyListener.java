/*
 * Home-key listener that only writes a debug log entry under MainActivity's tag when Home or
 * Recent Apps is pressed; it changes no state.
 */
package com.obnevan.activity;

import com.obnevan.utility.DebugLog;
import com.obnevan.utility.HomePressListener;

class MainHomeKeyListener implements HomePressListener {
	final MainActivity activity;

	MainHomeKeyListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onHomePressed() {
		DebugLog.log(MainActivity.logTag, "onHomePressed");
	}

	public void onRecentAppsPressed() {
		DebugLog.log(MainActivity.logTag, "onRecentAppsPressed");
	}
}
