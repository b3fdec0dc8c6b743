/*
 * Resolves a drawable name to its resource ID in this package, or 0 when no drawable has that
 * name.
 */
package com.obnevan.utility;

import android.content.Context;

public class ResourceUtils {
	
	/**
	 * 通过文件名动态获取资源ID
	 */
	public static int getDrawableId(Context context,String resId){
		return context.getResources().getIdentifier(resId, "drawable", context.getPackageName());
	}

}
