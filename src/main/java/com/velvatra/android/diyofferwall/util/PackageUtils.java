/*
 * Static helpers for packages on the device: a hex MD5 of a string, a check that a package is
 * installed, and launching a package's main activity in a new task.
 */
package com.velvatra.android.diyofferwall.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.math.BigInteger;
import java.security.MessageDigest;

public class PackageUtils {

	/**
	 * Returns null for null or empty input and "" if hashing throws. Otherwise the 16-byte digest
	 * of the default-charset bytes is read as a positive BigInteger, and %032x zero-pads it back
	 * to 32 hex digits, so a digest that starts with 0x0a keeps its leading "0a".
	 */
	public static final String md5(String in) {
		String ret = null;
		try {
			if (in != null) {
				if (in.length() > 0) {
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(in.getBytes());
					ret = String.format("%032x", new BigInteger(1, digest
							.digest()));
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ret = "";
		}
		return ret;
	}
	
	/**
	 * 检查指定包名的程序是否已安装
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {}
		// A missing package makes getPackageInfo throw NameNotFoundException, which leaves
		// packageInfo null and gives false.
		return (packageInfo != null);
	}
	
	/**
	 * 运行app
	 */
	public static boolean launchApp(Context context, String packageName) {
		boolean launched = false;
		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				Intent appIntent = packageManager.getLaunchIntentForPackage(packageName);
				if (appIntent != null) {
					// NEW_TASK lets a context that is not an activity start the app. A package
					// with no launch intent, or any thrown error, returns false.
					appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					/**
					 * 利用intent启动外部程序
					 */
					context.startActivity(appIntent);
					/**
					 * 启动成功
					 */
					launched = true;
				}
			}
		} catch (Throwable e) {
			launched = false;
		}
		return launched;
	}

}
