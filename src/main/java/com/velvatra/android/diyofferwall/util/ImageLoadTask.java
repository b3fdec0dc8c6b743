/*
 * Fetches a bitmap through ImageLoader.loadBitmap on whichever thread runs it, and hands it with
 * its URL to the listener on that same thread. A null bitmap or any Throwable, including one
 * thrown by the listener, ends the run with no callback.
 */
package com.velvatra.android.diyofferwall.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.obnevan.utility.ImageLoader;
import com.velvatra.android.diyofferwall.listener.ImageLoadListener;

/**
 * 下载一张图片，成功后交给监听器；空地址或下载失败时不回调
 */
class ImageLoadTask implements Runnable {

	final Context context;
	final ImageLoadListener listener;
	final String imgUrl;

	ImageLoadTask(Context context, ImageLoadListener listener, String imgUrl) {
		this.context = context;
		this.listener = listener;
		this.imgUrl = imgUrl;
	}

	@Override
	public void run() {
		try {
			if (imgUrl != null && imgUrl.length() > 0) {
				Bitmap bitmap = ImageLoader.loadBitmap(imgUrl);
				if (bitmap != null) {
					listener.onImageLoaded(imgUrl, bitmap);
				}
			}
		} catch (Throwable e) {
		}
	}
}
