/*
 * Logs a tap on a pager page, together with its position, under the adapter's tag, and does
 * nothing else.
 */
package com.obnevan.adapter;

import android.view.View;

import com.obnevan.utility.DebugLog;

class ViewPagerClickListener implements View.OnClickListener {
	
	final ViewPagerAdapter adapter;
	private final int position;
		
	ViewPagerClickListener(ViewPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
		
	@Override
	public void onClick(View view) {
		DebugLog.log(adapter.tag, "你点了"+position);
	}
}
