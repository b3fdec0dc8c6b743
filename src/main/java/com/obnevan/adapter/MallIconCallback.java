/*
 * Stores an asynchronously loaded icon on its ProductInfo and calls notifyDataSetChanged, so the
 * next getView draws that bitmap without loading again.
 */
package com.obnevan.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obnevan.callback.ImageCallback;
import com.obnevan.data.ProductInfo;

class MallIconCallback implements ImageCallback{
	final MallAdapter adapter;
	private final ProductInfo item;
	
	MallIconCallback(MallAdapter adapter, ProductInfo item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
		item.setIcon(bitmap);
		adapter.notifyDataSetChanged();
	}
}
