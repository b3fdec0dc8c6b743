/*
 * Keeps app-wide settings in one lazily created shared object: user profile fields, session key,
 * channel, device model, screen metrics, version data, balance and last sync time. getInstance
 * hands every caller the same object, so a value stored through one reference is read back through
 * any other. Until a setter runs, fields hold their declared defaults: API version "1.0", version
 * code 1, numbers zero and strings null.
 */
package com.obnevan.data;

/**
 * <b>功能描述：</b><br>程序配置文件（单例）<br>
 * 主要包括：用户相关信息、通讯相关信息等
 */
public class AppConfig {
	/**单例变量*/
	private static AppConfig instance;
	
	/**是否发现新版本*/
	private boolean updateFound = false;
	/**API版本*/
	private String apiVersion = "1.0";
	/**更新包下载地址*/
	private String apkUrl;
	/**Channel供应商标识*/
	private String channel;
	/**Session Key*/
	private String sessionKey;
	/**终端型号*/
	private String deviceModel;

	/**用户ID*/
	private String userId;
	/**昵称*/
	private String nickname;
	/**推介码*/
	private String token;
	/**手机号*/
	private String mobile;
	/**头像URL*/
	private String avatarUrl;

	/**屏幕密度*/
	private float scale;
	/**本地版本号*/
	private int versionCode = 1;
	/**话费余额*/
	private double balance = 0.0f;
	/**屏幕宽度*/
	private int screenWidth = 0;
	/**等级*/
	private int level = 0;
	/**饼图宽度*/
	private int cakeWidth = 0;
	/**饼图高度*/
	private int cakeHeight = 0;
	/**最后同步时间*/
	private long lastSyncTime = 0;
	
	/**获取类的单一实例*/
	public static AppConfig getInstance(){
		// The object is made on the first call and kept in the static field, which nothing else
		// here assigns, so every later call gets that same object.
		if( instance == null){
			instance = new AppConfig();
		}
		return instance;
	}
	
	public void setLevel(int level){
		this.level = level;
	}
	public void setBalance( double balance){
		this.balance = balance;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUpdateFound(boolean updateFound) {
		this.updateFound = updateFound;
	}
	/**
	 * Returns null until setUserId stores a value, and the other String getters behave the same
	 * way.
	 */
	public String getUserId() {
		return userId;
	}
	public void setScreenWidth( int screenWidth ){
		this.screenWidth = screenWidth;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname(){
		return nickname;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public String getAvatarUrl(){
		return avatarUrl;
	}
	public void setCakeWidth(int cakeWidth) {
		this.cakeWidth = cakeWidth;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMobile() {
		return mobile;
	}
	public void setCakeHeight(int cakeHeight) {
		this.cakeHeight = cakeHeight;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getToken() {
		return token;
	}
	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}
	public String getSessionKey() {
		return sessionKey;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}
	/**
	 * Starts at zero and changes only through setBalance.
	 */
	public double getBalance() {
		return balance;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	/**
	 * Returns 0 until setLastSyncTime stores a value.
	 */
	public long getLastSyncTime() {
		return lastSyncTime;
	}
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
	/**
	 * Returns 1 until setVersionCode replaces it, and getApiVersion returns "1.0" until set.
	 */
	public int getVersionCode() {
		return versionCode;
	}
	public String getApiVersion() {
		return apiVersion;
	}
	/**
	 * Scale, screen width and the cake sizes all read 0 until their setters run.
	 */
	public float getScale() {
		return scale;
	}
	public int getScreenWidth() {
		return screenWidth;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public String getDeviceModel() {
		return deviceModel;
	}
	public int getCakeWidth() {
		return cakeWidth;
	}
	public int getCakeHeight() {
		return cakeHeight;
	}
}
