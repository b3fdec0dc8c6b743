/*
 * Pages a ViewPager through a list of ready-made views. instantiateItem adds the view at a
 * position to the pager and returns that same view as the page key, and destroyItem removes it
 * again. When Config.mode is 1, each page also gets a ViewPagerClickListener for its position. No
 * pager state is saved or restored.
 */
package com.obnevan.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.obnevan.Config;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	String tag = "ViewPagerAdapter";
	private List items;

	public ViewPagerAdapter(List items) {
	        this.items = items;
	}
	
	//获得当前界面数
	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		}
		// A null list gives zero pages.
		return 0;
	}
	
	//判断是否由对象生成界面  
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Identity works here because instantiateItem returns the page view itself.
		return view == obj;
	}
	
	//滑到其他位置的时候
	@Override
	public void destroyItem(View view, int position, Object object) {
		if (items.size()>0)
			((ViewPager) view).removeView( (View)items.get(position) );
	}
	
	//滑动到该位置的时候
	@Override
	public Object instantiateItem(View view, int position) {
		
		((ViewPager) view).addView((View) items.get(position), 0);


		// The listener is set each time the page is instantiated, replacing any earlier one.
		if (Config.mode ==1) 
			((View) items.get(position)).setOnClickListener(new ViewPagerClickListener(this, position));
		
		return items.get(position);
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public void restoreState(Parcelable savedState, ClassLoader classLoader) {
	}

	@Override
	public void startUpdate(View view) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
