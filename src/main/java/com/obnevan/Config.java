package com.obnevan;

import java.io.File;
import java.util.HashMap;

public class Config{
	public static  String apiKey = "abcd1234";
	public static int mode = 0;
	public static String apiName = "sxd-api-unicom";
	public static String provinceCode = "js";
	public static boolean debug = false;
	public static  String basePath = "/sxd/";
	public static  String iconPath = basePath + "icon/";
	public static  String apkName = "flow.apk";
	public static String phoneNumber = null;
	public static String deviceId = null;
	public static String downloadDir = null;
	public static File apkFile = null;
	public static String provinceId = "1";
	public static String carrierServiceNumber = "10010";
	
	public static float tipStep = 10.0f;
	public static int retryCount = 0;
	
	public static boolean updating = false;
	public static boolean installed = false;
	public static int lastStatus = -1;
	
	public static final HashMap provinceCodes = new ProvinceCodeMap();
	public static final HashMap carrierNumbers = new HashMap();
	
	static {
		carrierNumbers.put("134", "10086");
		carrierNumbers.put("135", "10086");
		carrierNumbers.put("136", "10086");
		carrierNumbers.put("137", "10086");
		carrierNumbers.put("138", "10086");
		carrierNumbers.put("139", "10086");
		carrierNumbers.put("147", "10086");
		carrierNumbers.put("150", "10086");
		carrierNumbers.put("151", "10086");
		carrierNumbers.put("152", "10086");
		carrierNumbers.put("157", "10086");
		carrierNumbers.put("158", "10086");
		carrierNumbers.put("159", "10086");
		carrierNumbers.put("178", "10086");
		carrierNumbers.put("182", "10086");
		carrierNumbers.put("183", "10086");
		carrierNumbers.put("184", "10086");
		carrierNumbers.put("187", "10086");
		carrierNumbers.put("188", "10086");
		carrierNumbers.put("130", "10010");
		carrierNumbers.put("131", "10010");
		carrierNumbers.put("132", "10010");
		carrierNumbers.put("145", "10010");
		carrierNumbers.put("155", "10010");
		carrierNumbers.put("156", "10010");
		carrierNumbers.put("186", "10010");
		carrierNumbers.put("185", "10010");
		carrierNumbers.put("176", "10010");
		carrierNumbers.put("133", "10000");
		carrierNumbers.put("153", "10000");
		carrierNumbers.put("180", "10000");
		carrierNumbers.put("189", "10000");
		carrierNumbers.put("181", "10000");
	}

}
