/*
 * Stores an asynchronously loaded icon on its EarnItem and calls notifyDataSetChanged, so the next
 * getView draws that bitmap without loading again.
 */
package com.obnevan.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obnevan.callback.ImageCallback;
import com.obnevan.data.EarnItem;

class EarnIconCallback implements ImageCallback{
	final EarnAdapter adapter;
	private final EarnItem item;
	
	EarnIconCallback(EarnAdapter adapter, EarnItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
		item.setIcon(bitmap);
		adapter.notifyDataSetChanged();
	}
}
