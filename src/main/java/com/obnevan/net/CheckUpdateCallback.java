/*
 * Handles the body of the update check and reports to SettingActivity's static handler. Failures,
 * a "result" other than 1 and parse errors send what 32 with a text. With "result" 1, the server's
 * "apkVer" is compared with the local version code. A newer server version records the download
 * URL and the version, then prepares the target APK file and Config's download paths. Both
 * outcomes send what 25 and open DialogActivity, with dialog-type 144 for a new version and 145
 * otherwise.
 */
package com.obnevan.net;

import android.content.Context;
import android.content.Intent;

import com.obnevan.Config;
import com.obnevan.activity.DialogActivity;
import com.obnevan.activity.SettingActivity;
import com.obnevan.data.AppConfig;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;
import com.obnevan.utility.PreferenceUtils;

import java.io.File;

import org.json.JSONObject;

/*
 * 获取版本升级信息
 */
public class CheckUpdateCallback {

	private String TAG = "CheckUpdateComplete";
	private Context context;
	
	/*构造函数*/
	public CheckUpdateCallback( Context _context) {
		this.context = _context;
	}

	/*请求完成回调事件*/
	public void onComplete(int id,byte[] response,int received,boolean success,String error){
		boolean hasError = response == null;
		if (hasError) {
			SettingActivity.handler.sendMessage(SettingActivity.handler.obtainMessage(32,error));
		} else if(!success){
			SettingActivity.handler.sendMessage(SettingActivity.handler.obtainMessage(32,error));
		}else {
			String result = new String(response);
			if (!hasError) {
				DebugLog.log(TAG,"获取JSON数据内容是 ："+result);
				int errorCode = -1;
				int serverVersionCode = 0;
				String appUrl = "";
				try {
					JSONObject obj = new JSONObject(result);
					errorCode = obj.getInt("result");
					if(errorCode==1){
					 serverVersionCode = obj.getInt("apkVer");
					 appUrl = obj.getString("apkUrl");
					}else{
						// Reading "msg" still throws if the key is absent. That sends the
						// parse-error message and returns, instead of sending the generic failure
						// text below.
						obj.getString("msg");
					}
				} catch (Exception e) {
					DebugLog.log(TAG,"获取JSON数据或解析异常 ："+e.getMessage());
					SettingActivity.handler.sendMessage(SettingActivity.handler.obtainMessage(32,"解析异常"));
					return;
				}
				if(errorCode==1){
					int localVersion = AppConfig.getInstance().getVersionCode();
					// The new-version branch is taken only when AppUtils.difference returns a
					// negative value for (local, server).
					if (AppUtils.difference(localVersion, serverVersionCode) < 0) {
						DebugLog.log(TAG,"发现新版本");
				            AppConfig.getInstance().setApkUrl(appUrl);
							PreferenceUtils.setUpdateVercode(context, serverVersionCode);
							// With no external path the app's internal files directory is used, so
							// dir is never null below.
							String dir = AppUtils.getExternalPath();
							if (dir == null) {
								dir = context.getFilesDir().getPath();
							}
							File base = new File(dir, Config.basePath);
							if(!base.exists()) {
								base.mkdir();
							}
							File target = new File(base,Config.apkName);
							Config.apkFile = target;
							Config.downloadDir = dir+Config.basePath;
							// An existing file at the target path is deleted, so no earlier APK
							// remains there when the dialog opens.
							if (target.exists() ) {
								target.delete();
							}
							SettingActivity.handler.sendMessage(SettingActivity.handler.obtainMessage(25));
						Intent comintent=new Intent(context,DialogActivity.class);
						comintent.putExtra("dialog-type",144);
						// Starting an activity from a non-Activity context requires
						// FLAG_ACTIVITY_NEW_TASK.
						comintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(comintent);
					} else {
						SettingActivity.handler.sendMessage(SettingActivity.handler.obtainMessage(25));
						Intent comintent=new Intent(context,DialogActivity.class);
						comintent.putExtra("dialog-type",145);
						comintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(comintent);
					}
				}else {
					SettingActivity.handler.sendMessage(SettingActivity.handler.obtainMessage(32,"检查更新失败，请稍候再试"));
				}
			}
		}
	}

}
