/*
 * Declares one callback that gets an ImageView and the Bitmap loaded for it.
 */
package com.obnevan.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageCallback {
	public void onBitmapLoaded(ImageView imageView, Bitmap bitmap);
}
