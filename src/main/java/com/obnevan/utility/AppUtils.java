/*
 * Static helpers that fill the shared AppConfig, Config and UserAccount singletons and move user
 * data between UserAccount and PreferenceUtils. They also check connectivity and launch install,
 * start or SMS actions through the platform.
 */
package com.obnevan.utility;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.obnevan.Config;
import com.obnevan.data.AppConfig;
import com.obnevan.data.UserAccount;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公共工具：设备信息、用户信息的读存、网络状态、版本、运营商、文件与安装等。
 */
public class AppUtils {

	private static String TAG = "AppUtils";
	/**
	 * Shared by every activity that calls exitOnDoubleBack; 0 means no recent press.
	 */
	private static long lastBackTime = 0;

	/**
	 * 屏幕宽度存入 screenWidth，密度存入 scale；下载目录为外部存储（没有则为应用文件目录）下的 Config.basePath。
	 */
	public static void initDeviceInfo(Context context) {
		// Any exception skips the remaining steps. The telephony reads come last, so a failure
		// there still leaves screen, version and download directory set.
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			AppConfig.getInstance().setScreenWidth(dm.widthPixels);
			AppConfig.getInstance().setScale(dm.density);
			AppConfig.getInstance().setDeviceModel(Build.MODEL);
			AppConfig.getInstance().setVersionCode(getVersionCode(context));
			String path = getExternalPath();
			if (path == null)
				path = context.getFilesDir().getPath();
			// writeLog and findDataFile return early while this is null, so this method has to run
			// before they can work.
			Config.downloadDir = path + Config.basePath;
			new File(Config.downloadDir).mkdirs();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Config.deviceId = tm.getDeviceId();
			Config.phoneNumber = tm.getLine1Number();
		} catch (Exception e) {
			DebugLog.log(TAG, "initDeviceInfo " + e.getMessage());
		}
	}

	public static void loadUserConfig(Context context) {
		try {
			// Credentials load first, then points; any exception is logged and swallowed.
			UserAccount.getInstance().setUserId(PreferenceUtils.getUserName(context));
			UserAccount.getInstance().setPassword(PreferenceUtils.getUserPass(context));
			loadUserInfo(context);
		} catch (Exception e) {
			DebugLog.log(TAG, "loadUserConfig " + e.getMessage());
		}
	}

	public static void loadUserInfo(Context context) {
		UserAccount.getInstance().setPoints(PreferenceUtils.getExchanged(context));
		UserAccount.getInstance().setBonusPoints(PreferenceUtils.getSaved(context));
	}

	public static void saveUserInfo(Context context) {
		PreferenceUtils.setUserName(context, UserAccount.getInstance().getUserId());
		PreferenceUtils.setUserPass(context, UserAccount.getInstance().getPassword());
	}

	/**
	 * 小于 0 表示服务器上有新版本。
	 */
	public static int difference(int local, int server) {
		// Example: local 5, server 7 gives -2, meaning an update exists.
		return local - server;
	}

	public static String getExternalPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return Environment.getExternalStorageDirectory().getPath();
		return null;
	}

	public static int getVersionCode(Context context) {
		try {
			// Returns 0 when the package lookup fails, and initDeviceInfo stores that value.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 登录返回的省份编号作为 Config.provinceId；用户号码前三位决定所属运营商的客服号。
	 */
	public static void setCarrierInfo(String provinceCode, String provinceName) {
		Config.provinceId = provinceCode;
		String userId = UserAccount.getInstance().getUserId();
		// The user id must already be set. Example: "13012345678" looks up key "130"; if that key
		// is absent, the old service number is kept.
		if (userId.length() >= 3 && Config.carrierNumbers.containsKey(userId.substring(0, 3)))
			Config.carrierServiceNumber = (String) Config.carrierNumbers.get(userId.substring(0, 3));
	}

	/**
	 * 订购和校验地址中的接口名和省份，如 sxd-api-unicom/js。
	 */
	public static void setOperator(String teleCode, String subProvince) {
		// An unrecognised teleCode leaves apiName unchanged, and a null subProvince keeps the
		// previous provinceCode.
		if ("10086".equals(teleCode))
			Config.apiName = "sxd-api-mobile";
		else if ("10010".equals(teleCode))
			Config.apiName = "sxd-api-unicom";
		else if ("10000".equals(teleCode))
			Config.apiName = "sxd-api-telecom";
		if (subProvince != null)
			Config.provinceCode = subProvince;
	}

	public static void writeLog(String msg) {
		if (Config.downloadDir == null)
			return;
		try {
			// Opens in append mode and closes on every call, so each call adds one timestamped
			// line.
			FileWriter writer = new FileWriter(new File(Config.downloadDir, "log.txt"), true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + msg + "\n");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isOnline(Context context) {
		// True if Wi-Fi is connected or any active network is connected.
		return isWifiConnected(context) || isNetworkConnected(context);
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 两秒内连按两次返回键才关闭界面。
	 */
	public static void exitOnDoubleBack(Activity activity) {
		long now = System.currentTimeMillis();
		// Example: a press at 0 ms shows the toast, and a press at 1500 ms finishes. Resetting to
		// 0 makes the next press start over.
		if (now - lastBackTime > 2000) {
			lastBackTime = now;
			Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		} else {
			lastBackTime = 0;
			activity.finish();
		}
	}

	/**
	 * 更新包已下载完整时直接安装，并返回 true。
	 */
	public static boolean isApkReady(Context context) {
		File apk = Config.apkFile;
		int size = PreferenceUtils.getUpdateApkSize(context);
		// A stored size of 0 means no size was recorded, so the file is not treated as ready. The
		// length must match the size byte for byte.
		if (apk != null && apk.exists() && size > 0 && apk.length() == size) {
			installApk(apk, context);
			return true;
		}
		return false;
	}

	/**
	 * 下载目录中的文件，不存在时返回 null。
	 */
	public static File findDataFile(String fileName) {
		if (Config.downloadDir == null || fileName == null)
			return null;
		File file = new File(Config.downloadDir, fileName);
		return file.exists() ? file : null;
	}

	public static void installApk(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void launchComponent(Context context, String pkgName, String mainName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName(pkgName, mainName));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 向运营商端口发送订购短信。
	 */
	public static void sendSms(Context context, String userId, String port, String content) {
		DebugLog.log(TAG, userId + " send sms to " + port);
		SmsManager.getDefault().sendTextMessage(port, null, content, null, null);
	}

	public static boolean matchesPhonePattern(String phone) {
		// Accepts exactly 11 digits starting with 1, for example "13812345678".
		return phone != null && phone.matches("^1\\d{10}$");
	}

	/**
	 * 338 手机号不正确，339 两次密码不一致，0 通过。
	 */
	public static int checkPhoneAndPasswords(String phone, String pwd, String pwdConfirm) {
		// The phone is checked first, so a bad phone returns 338 even when the passwords also
		// differ. pwd must not be null.
		if (!matchesPhonePattern(phone))
			return 338;
		if (!pwd.equals(pwdConfirm))
			return 339;
		return 0;
	}

	public static int dpToPx(Context context, int dp) {
		// Example: 10 dp at density 1.5 rounds to 15 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 3 表示剩余流量已够兑换；否则按 20 + k*step 的门槛给出 0、1、2，越大越接近。
	 */
	public static int getTipLevel(int required, int left, float step) {
		// Example with required 100 and step 10: left 50 is at least 40 and gives 2, left 35 gives
		// 1, and left 25 gives 0.
		if (left >= required)
			return 3;
		if (left >= 20 + 2 * step)
			return 2;
		if (left >= 20 + step)
			return 1;
		return 0;
	}
}
