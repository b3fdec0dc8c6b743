/*
 * Submits one ImageLoadTask for each image URL to a shared thread pool, and passes every task the
 * same context and listener. A null URL array submits nothing.
 */
package com.velvatra.android.diyofferwall.util;

import android.content.Context;

import com.velvatra.android.diyofferwall.listener.ImageLoadListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImagePreloader {
	
	public static ExecutorService executor ;
	
	/**
	 * 获得线程池
	 */
	private static final ExecutorService getExecutor(){
		// The pool is created on first use and sized to the processor count (4 cores gives 4
		// threads). It is then kept in the static field for all later calls.
		if(executor == null){
			executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		}
		return executor;
	}
	
	/**
	 * 预加载图片
	 */
	public static void preload(Context context, ImageLoadListener listener, String[] imgUrls){
		if(imgUrls != null){
			for (int i = 0; i < imgUrls.length; i++) {
				getExecutor().execute(new ImageLoadTask(context, listener, imgUrls[i]));
			}
		}
	}
	
	
}
