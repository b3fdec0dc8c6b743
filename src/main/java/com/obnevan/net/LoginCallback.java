/*
 * Handles the finished login request and reports to the UI through the Handler. A null body or
 * failed transfer posts message 20 with the error text; a body whose result is 1 stores points,
 * region and sign in UserAccount, preferences and carrier info, checks for a newer APK and
 * prepares its file, then passes the whole body to LoginProductParser. Any other result posts 20
 * with the server's msg.
 */
package com.obnevan.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.obnevan.Config;
import com.obnevan.data.AppConfig;
import com.obnevan.data.LoginProductParser;
import com.obnevan.data.UserAccount;
import com.obnevan.utility.AppUtils;
import com.obnevan.utility.DebugLog;
import com.obnevan.utility.PreferenceUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 响应登录请求，处理Json格式的数据
 */
public class LoginCallback {

	private Context context;
    private Handler handler = null;
    private String logTag = "LoginComplete";
    
    public LoginCallback(Context context, Handler handler)
    {
    	this.context = context;
    	this.handler = handler;
    }
    
	/**
	 * Posts 20 for every failure. On success it hands the raw body to LoginProductParser.
	 */
	public void onComplete(int resultCode, byte[] data, int totalSize, boolean success, String errorMsg)
	{
		boolean isOk = true;
		if(data == null) isOk = false;
		if(!isOk)
		{
			//提示信息
			handler.sendMessage(handler.obtainMessage(20, errorMsg));
			return;
		}
		// new String(data) decodes with the platform default charset.
		String message = new String(data);
		//初始化重要数据
		AppConfig.getInstance().setVersionCode(AppUtils.getVersionCode(context));
		AppConfig.getInstance().setApiVersion(AppUtils.getVersionName(context));
		if(!success)
		{
			//提示信息
			handler.sendMessage(handler.obtainMessage(20, errorMsg));
			return;
		}
		if(isOk)
		{
			//解析JSON数据
			DebugLog.log(logTag, "获取JSON数据内容是 ：" + message);
	        // -1 means a body that cannot be parsed falls to the failure branch, which posts 20
	        // with an empty message.
	        int errorCode = -1;
	        // If result is 1 but a later field is missing, the exception leaves errorCode at 1, so
	        // the update check still runs with vercode -1 and an empty verUrl, and fields after
	        // the failing one are not stored.
	        int vercode = -1;
	        String verUrl = "";
	        int exchanged;
	        int saved;
	        String cityCode;
	        String cityName;
	        String provinceCode;
	        String provinceName;
	        String sign;
	        String errmsg = "";
			try
			{
				JSONObject json = new JSONObject(message);
				errorCode = json.getInt("result");
				if(errorCode == 1)
				{
					vercode = json.getInt("apkVer");
					verUrl = json.getString("apkUrl");
					exchanged = json.getInt("exchanged");
					saved = json.getInt("saved");
					cityCode = json.getString("cityCode");
					cityName = json.getString("cityName");
					provinceCode = json.getString("provinceCode");
					provinceName = json.getString("provinceName");
					sign = json.getString("sign");
					UserAccount.getInstance().setPoints(exchanged);
					UserAccount.getInstance().setBonusPoints(saved);
					UserAccount.getInstance().setCityCode(cityCode);
					UserAccount.getInstance().setCityName(cityName);
					UserAccount.getInstance().setProvinceCode(provinceCode);
					UserAccount.getInstance().setProvinceName(provinceName);
					
					PreferenceUtils.setExchanged(context, exchanged);
					PreferenceUtils.setSaved(context, saved);
					// The server's sign is kept in preferences as the encryption key.
					PreferenceUtils.setEncryptKey(context, sign);
					AppUtils.setCarrierInfo(provinceCode, provinceName);
				}
				else
				{
					// A missing msg throws, leaving errmsg empty while errorCode already holds the
					// non-1 result.
					errmsg = json.getString("msg");
				}
			}
			catch(Exception e)
			{
				Log.i(logTag, "获取JSON数据或解析异常 ：" + e.getMessage());
			}
			if(errorCode == 1)
			{
				// A negative difference takes the new-version path.
				if(AppUtils.difference(AppConfig.getInstance().getVersionCode(), vercode) < 0)
				{
					DebugLog.log(logTag, "发现新版本");
					AppConfig.getInstance().setApkUrl(verUrl);
					AppConfig.getInstance().setUpdateFound(true);
					PreferenceUtils.setUpdateVercode(context, vercode);
					//提供下载存储空间
					String tempDir = AppUtils.getExternalPath();
					// Falls back to the app's internal files directory when no external path is
					// given.
					if(tempDir == null)
					{
						tempDir = context.getFilesDir().getPath();
					}
					// Config.downloadDir joins tempDir and basePath as plain strings, unlike this
					// File constructor, which inserts a separator between them.
					File file = new File(tempDir, Config.basePath);
					if(!file.exists())
					{
						// mkdir creates only the last directory level.
						file.mkdir();
					}
					// 设置下载的文件
					file = new File(file, Config.apkName);
					Config.apkFile = file;
					Config.downloadDir = tempDir + Config.basePath;
					// A leftover file of the same name is removed before the download.
					if(file.exists())
					{
						file.delete();
					}
				}
				else
				{
					// A non-negative difference clears the flag, so one left from an earlier login
					// does not carry over.
					AppConfig.getInstance().setUpdateFound(false);
				}
				//分析json数据
				LoginProductParser.parseLoginProducts(context, message, handler);
			}
			else
			{
				handler.sendMessage(handler.obtainMessage(20, errmsg));
			}
		}
	}
}
