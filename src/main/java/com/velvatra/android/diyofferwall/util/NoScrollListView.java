/*
 * A list view that measures itself tall enough for every item, so it shows the whole list instead
 * of scrolling inside its own bounds.
 */
package com.velvatra.android.diyofferwall.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，显示全部子项
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The width spec passes through unchanged. The height size is shifted right by two so it
		// fits the 30 size bits that a measure spec leaves below its mode bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
