package com.velvatra.android.diyofferwall.listener;

import android.graphics.Bitmap;

/**
 * 图片下载监听器
 */
public interface ImageLoadListener{
	
	/**
	 * 图片下载结束时回调
	 */
	void onImageLoaded(String imgUrl, Bitmap bitmap);

}
