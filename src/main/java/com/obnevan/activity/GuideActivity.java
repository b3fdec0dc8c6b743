/*
 * Shows a four-page image guide with page dots and a go button. `createPages` builds four
 * full-screen ImageViews with the guide pictures, `ViewPagerAdapter` presents them, and this
 * activity listens for page changes. `updateDots` keeps the four dot indicators and the go
 * button's visibility in step with the current page. The go button is given a
 * `GuideToLoginListener` built around this activity.
 */
package com.obnevan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.obnevan.R;
import com.obnevan.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
	private String tag = "GuideActivity";
	private ImageView dotOne, dotTwo, dotThree, dotFour;
	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Raw List of page views, filled in order, so positions 0 to 3 match dots one to four.
	 */
	private List pages;
	private Button goButton;

	/**
	 * Must run before the adapter is made in `onCreate`, since `pages` is handed to
	 * `ViewPagerAdapter`.
	 */
	private void createPages() {
		pages = new ArrayList<View>();
		ImageView pageOne = new ImageView(this);
		pageOne.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pageOne.setBackgroundResource(R.drawable.guide_pic_1);
		pages.add(pageOne);

		ImageView pageTwo = new ImageView(this);
		pageTwo.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pageTwo.setBackgroundResource(R.drawable.guide_pic_2);
		pages.add(pageTwo);

		ImageView pageThree = new ImageView(this);
		pageThree.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pageThree.setBackgroundResource(R.drawable.guide_pic_3);
		pages.add(pageThree);
		
		ImageView pageFour = new ImageView(this);
		pageFour.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pageFour.setBackgroundResource(R.drawable.guide_pic_4);
		pages.add(pageFour);
	}

	/**
	 * Example: position 2 enables only `dotThree` and hides the go button. Only position 3, the
	 * last page, shows it.
	 */
	private void updateDots(int position) {
		if (position == 3) {
			goButton.setVisibility(View.VISIBLE);
		}else {
			goButton.setVisibility(View.INVISIBLE);
		}
		dotOne.setEnabled(position == 0);
		dotTwo.setEnabled(position == 1);
		dotThree.setEnabled(position == 2);
		dotFour.setEnabled(position == 3);
	}

	// A page became selected: update the dot indicators.
	@Override
	public void onPageSelected(int position) {
		updateDots(position);
	}

	// Scroll progress is not used.
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	// Scroll state changes are not used.
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		dotOne = (ImageView) findViewById(R.id.dot_one);
		dotTwo = (ImageView) findViewById(R.id.dot_two);
		dotThree = (ImageView) findViewById(R.id.dot_three);
		dotFour = (ImageView) findViewById(R.id.dot_four);
		goButton = (Button) findViewById(R.id.guide_go);
		goButton.setOnClickListener(new GuideToLoginListener(this));
		createPages();
		pagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		// The listener is this activity. Calling `updateDots(0)` directly then sets the dots and
		// button for the first page before any swipe.
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
		updateDots(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
