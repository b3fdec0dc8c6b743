/*
 * Holds one ad from the offer-wall list: setters fill it and screens read it through getters. The
 * two status methods ask DiyOfferWallManager by adId on every call, so their answer follows the
 * manager rather than this object. The copy constructor lets AppDetailObject start from the same
 * values and share the extra-task list. Some fields, such as taskSteps or showTop, have a setter
 * but no getter here, and installFlag and earnFlag the reverse.
 */
package e.r.t.os.df;

import java.io.Serializable;

/**
 * One ad of the offer-wall list, as parsed by DiyOfferWallManager.parseAdList. Its task status is
 * not stored here but read from the manager's status maps.
 */
public class AppSummaryObject implements Serializable {

    /**
     * Key for getAdTaskStatus and getDownloadState, so a summary and the AppDetailObject made from
     * it report the same status when asked at the same moment.
     */
    private int                    adId;
    /**
     * Per ApiUrls.getDetailUrl, the detail for packageId 42 lives at that address followed by
     * "/42.js".
     */
    private int                    packageId;
    private String                 packageName;
    private int                    versionCode;
    private String                 deviceHashId;
    private String                 appName;
    private String                 iconUrl;
    private String                 adText;
    private String                 size;
    private int                    points;
    private String                 googleAdDownloadUrl;
    private String                 downloadUrl;
    private String                 md5Code;
    private String                 taskSteps;
    private String                 taskAlert;
    private String                 taskOpen;
    private int                    expireTime;
    private AppExtraTaskObjectList extraTaskList;
    private int                    actionType;
    private int                    recommendFlag;
    private int                    errorFlag;
    private int                    showTop;
    /**
     * SignInTask sends a device code and server id of this kind through buildGwParams, and
     * SignInConfig keeps such a pair from the last list.
     */
    private String                 deviceUniqueCode;
    private String                 serverId;
    private String                 integralName;
    private int                    levelUp;
    /**
     * No setter in this class: a default-constructed object keeps 0 here and in earnFlag, and only
     * the copy constructor assigns them.
     */
    private int                    installFlag;                  // 服务器已记录安装
    private int                    earnFlag;                     // 服务器已记录赚取

    /**
     * All ints start at 0 and every reference at null, extraTaskList included, until a setter
     * runs.
     */
    public AppSummaryObject() {
    }

    /**
     * Copies every field of other, so a detail object starts from the summary it was opened with.
     */
    AppSummaryObject(AppSummaryObject other) {
        // Any field added to the class must be copied here too, or an AppDetailObject made from a
        // summary keeps its default for it.
        adId = other.adId;
        packageId = other.packageId;
        packageName = other.packageName;
        versionCode = other.versionCode;
        deviceHashId = other.deviceHashId;
        appName = other.appName;
        iconUrl = other.iconUrl;
        adText = other.adText;
        size = other.size;
        points = other.points;
        googleAdDownloadUrl = other.googleAdDownloadUrl;
        downloadUrl = other.downloadUrl;
        md5Code = other.md5Code;
        taskSteps = other.taskSteps;
        taskAlert = other.taskAlert;
        taskOpen = other.taskOpen;
        expireTime = other.expireTime;
        // Only the reference is copied, so a summary and its detail share one
        // AppExtraTaskObjectList, and sorting getItems() of one reorders the other.
        extraTaskList = other.extraTaskList;
        actionType = other.actionType;
        recommendFlag = other.recommendFlag;
        errorFlag = other.errorFlag;
        showTop = other.showTop;
        deviceUniqueCode = other.deviceUniqueCode;
        serverId = other.serverId;
        integralName = other.integralName;
        levelUp = other.levelUp;
        installFlag = other.installFlag;
        earnFlag = other.earnFlag;
    }

    /**
     * 1 not yet done, 3 done, 4 done with extra tasks; see DiyOfferWallManager.getAdStatus.
     */
    public int getAdTaskStatus() {
        // Not cached: each call asks the manager again, so two calls on the same object can
        // differ, e.g. 1 before the task is done and 3 after.
        return DiyOfferWallManager.getAdStatus(adId);
    }

    /**
     * 0 none or failed, 1 file downloaded, 2 downloading; see DiyOfferWallManager.getDownloadState.
     */
    public int getDownloadState() {
        // Also read fresh on every call, so the same object can report 2 while the file downloads
        // and 1 once it is downloaded.
        return DiyOfferWallManager.getDownloadState(adId);
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDeviceHashId() {
        return deviceHashId;
    }

    public void setDeviceHashId(String deviceHashId) {
        this.deviceHashId = deviceHashId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAdText() {
        return adText;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getGoogleAdDownloadUrl() {
        return googleAdDownloadUrl;
    }

    public void setGoogleAdDownloadUrl(String googleAdDownloadUrl) {
        this.googleAdDownloadUrl = googleAdDownloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMd5Code() {
        return md5Code;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public void setTaskSteps(String taskSteps) {
        this.taskSteps = taskSteps;
    }

    public void setTaskAlert(String taskAlert) {
        this.taskAlert = taskAlert;
    }

    public void setTaskOpen(String taskOpen) {
        this.taskOpen = taskOpen;
    }

    /**
     * Milliseconds.
     */
    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Null when the ad has no extra tasks.
     */
    public AppExtraTaskObjectList getExtraTaskList() {
        // The list returned is live: adding to it or sorting it changes what this ad and any copy
        // of it hold.
        return extraTaskList;
    }

    public void setExtraTaskList(AppExtraTaskObjectList extraTaskList) {
        this.extraTaskList = extraTaskList;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setRecommendFlag(int recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    public void setErrorFlag(int errorFlag) {
        this.errorFlag = errorFlag;
    }

    public void setShowTop(int showTop) {
        this.showTop = showTop;
    }

    public String getDeviceUniqueCode() {
        return deviceUniqueCode;
    }

    public void setDeviceUniqueCode(String deviceUniqueCode) {
        this.deviceUniqueCode = deviceUniqueCode;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Display name of the points unit, e.g. "积分".
     */
    public String getIntegralName() {
        return integralName;
    }

    public void setIntegralName(String integralName) {
        this.integralName = integralName;
    }

    public void setLevelUp(int levelUp) {
        this.levelUp = levelUp;
    }

    public int getInstallFlag() {
        return installFlag;
    }

    public int getEarnFlag() {
        return earnFlag;
    }
}
