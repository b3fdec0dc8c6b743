/*
 * Caches bitmaps by url. A miss starts a thread that calls ImageLoader.loadBitmap, then posts back
 * to the main looper. There it clears the loading mark, caches the bitmap and calls the callback.
 */
package com.obnevan.utility;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obnevan.callback.ImageCallback;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 列表图标加载：命中缓存时直接返回，否则返回 null 并在后台下载，完成后在主线程回调。
 */
public class BitmapLoader {

	/**
	 * Soft references can be cleared under memory pressure; a cleared entry counts as a miss and
	 * is loaded again.
	 */
	private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private HashSet<String> loading = new HashSet<String>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public Bitmap load(final ImageView view, final String url, final ImageCallback callback) {
		SoftReference<Bitmap> ref = cache.get(url);
		if (ref != null && ref.get() != null)
			return ref.get();
		// While a url is loading, further calls return null without a new thread, and only the
		// first caller's callback fires.
		if (!loading.add(url))
			return null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = ImageLoader.loadBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						loading.remove(url);
						// A failed load is not cached, so the next call retries it.
						if (bitmap != null) {
							cache.put(url, new SoftReference<Bitmap>(bitmap));
							callback.onBitmapLoaded(view, bitmap);
						}
					}
				});
			}
		}).start();
		return null;
	}
}
