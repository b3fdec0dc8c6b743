/*
 * Shows the first list entry at once. After startScroll, a self-reposting runnable advances to the
 * next entry every 3000 ms, wrapping at the end.
 */
package com.obnevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text that shows the entries of a list in turn, the next one every 3 s.
 */
public class VerticalScrollTextView extends TextView {
	private List<String> list = new ArrayList<String>();
	private int index = 0;

	/**
	 * Reposts itself only while the list is non-empty, so an empty list stops the cycle.
	 */
	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (list.size() > 0) {
				// Example: size 3 and index 2 wrap to 0.
				index = (index + 1) % list.size();
				setText(list.get(index));
				postDelayed(this, 3000);
			}
		}
	};

	public VerticalScrollTextView(Context context) {
		super(context);
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setList(List<String> list) {
		// Stores the caller's list itself and does not restart the timer; startScroll does that.
		this.list = list;
		index = 0;
		setText(list.size() > 0 ? list.get(0) : "");
	}

	public void startScroll() {
		// Removing first keeps repeated calls from stacking several cycles.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, 3000);
	}
}
