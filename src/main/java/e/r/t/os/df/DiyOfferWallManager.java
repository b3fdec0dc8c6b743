/*
 * Fetches offer-wall ad lists and app details from the server, keeps per-ad download, install and
 * extra-task flags in static sparse maps, and starts downloads, app launches, task monitors and
 * sign-ins for those ads. A list request builds an encrypted URL and parses the JSON reply into
 * AppSummaryObject items, filling the maps and the shared signInConfig as it goes. It then writes
 * the states to the local action database and trims the list by download limit and task status.
 * The single instance registers itself with DownloadManager and ActionStatusManager, whose
 * callbacks update the same maps and forward download and install events to the registered
 * DiyAppNotify listeners. getAdStatus and getDownloadState only read those maps, so their answers
 * depend on which lists, callbacks and downloads have already run.
 */
package e.r.t.os.df;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import e.r.t.os.core.app.session.SessionTracker;
import e.r.t.sdk.ad.model.download.DownloadParams;
import e.r.t.sdk.ad.model.download.GatewayParams;
import e.r.t.sdk.ad.module.action.ActionMonitor;
import e.r.t.sdk.ad.module.action.ActionStatusListener;
import e.r.t.sdk.ad.module.action.ActionStatusManager;
import e.r.t.sdk.ad.module.action.db.ActionDatabase;
import e.r.t.sdk.ad.module.action.model.AppActionState;
import e.r.t.sdk.ad.module.action.model.PendingAction;
import e.r.t.sdk.ad.module.download.DownloadManager;
import e.r.t.sdk.ad.module.report.installed.InstalledAppReporter;
import e.r.t.sdk.ad.module.url.UrlBuilder;
import e.r.t.sdk.ad.task.info.TaskAppInfo;
import e.r.t.sdk.ad.task.info.TaskBasicInfo;
import e.r.t.sdk.ad.task.info.TaskDownloadInfo;
import e.r.t.sdk.ad.task.info.TaskFunctionInfo;
import e.r.t.sdk.base.codec.Digests;
import e.r.t.sdk.base.codec.ParamsCipher;
import e.r.t.sdk.base.download.listener.ApkDownloadListener;
import e.r.t.sdk.base.download.task.DownloadTask;
import e.r.t.sdk.base.listener.ListenerHolder;
import e.r.t.sdk.base.sync.WebSync;
import e.r.t.sdk.base.system.AppLauncher;
import e.r.t.sdk.base.system.PackageUtils;
import e.r.t.sdk.base.system.UiThread;
import e.r.t.sdk.base.text.JsonUtils;
import e.r.t.sdk.base.text.StringUtils;
import e.r.t.sdk.base.thread.NamedThreadFactory;
import e.r.t.sdk.support.BackgroundExecutor;
import e.r.t.sdk.support.log.SdkLog;
import e.r.t.sdk.support.net.NetClient;
import e.r.t.sdk.support.net.RequestTag;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener registration comes from ListenerHolder, and the download callbacks below cast every
 * listener it returns to DiyAppNotify.
 */
public class DiyOfferWallManager extends ListenerHolder implements ActionStatusListener, ApkDownloadListener {

    /**
     * The constructor sets this, and every network, database and download call uses it. It stays
     * set after onAppExit, so a later instance simply overwrites it.
     */
    static Context            appContext;

    /**
     * Holds the device code and server id from the most recently parsed list.
     * filterByDownloadLimit and the limit check in openOrDownloadApp read it, so a list must have
     * been parsed first; while it is still null those reads throw and the surrounding catch ends
     * the step.
     */
    static SignInConfig       signInConfig;

    /**
     * buildAdListUrl accepts only 1 to 4, so getOfferWallAdList turns 100 and 101 into a
     * requestType of 1 with its own filter bits.
     */
    public final static int REQUEST_ALL          = 1;              // 日常任务
    public final static int REQUEST_GAME         = 2;              // 应用游戏
    public final static int REQUEST_APP          = 3;              // 应用
    public final static int REQUEST_SIGN_IN      = 100;            // 签到
    public final static int REQUEST_EXTRA_TASK   = 101;            // 好评/分享
    public final static int REQUEST_SPECIAL_SORT = 4;              // 特殊排序

    /**
     * getInstance caches this and onAppExit clears it; the static maps below are not cleared with
     * it.
     */
    private static DiyOfferWallManager instance;

    /**
     * All of these maps are static, so they outlive the instance and keep their contents across
     * onAppExit. SparseIntArray.get returns 0 for a missing key, and the callbacks treat adId 0 as
     * unknown. This map goes from the String hash of a download URL, written in openOrDownloadApp,
     * to its adId.
     */
    private static SparseIntArray    adIdByDownloadHash          = new SparseIntArray();
    private static SparseIntArray    recommendFlagByAdId         = new SparseIntArray();                                      // 是否为推荐位
    private static SparseIntArray    installedByAdId             = new SparseIntArray();                                      // 是否安装成功
    private static SparseIntArray    errorFlagByAdId             = new SparseIntArray();                                      // 是否为应用错误
    /**
     * The callbacks and checkDownloadedFile write 0 after a failed download, 1 after a success or
     * when a file is found on disk, and 2 on start and on every progress update.
     */
    private static SparseIntArray    downloadStateByAdId         = new SparseIntArray();
    /**
     * Keyed by the hashCode of the name that ActionStatusManager reports. For this class's own
     * notifyStatus calls that name is the digested package name, which is also what getAdStatus
     * hashes.
     */
    private static SparseIntArray    installStatusByPackageHash  = new SparseIntArray();
    private static SparseIntArray    earnStatusByPackageHash     = new SparseIntArray();
    /**
     * Keyed the same way as the status maps, so onActionType_StatusChange can turn the name it
     * receives back into an adId.
     */
    private static SparseIntArray    adIdByPackageHash           = new SparseIntArray();                                      // packageName-adID对应关系
    /**
     * Holds the digested package name, not the plain one, so the hash that getAdStatus takes from
     * it matches the keys of the status maps.
     */
    private static SparseArray       packageNameByAdId           = new SparseArray ();
    /**
     * Written only for ads whose reply carries a non-empty tasks array; for other ads, any value
     * left by an earlier parse stays in place.
     */
    private static SparseIntArray    hasIncompleteTaskByAdId     = new SparseIntArray();                                      // 是否含有未完成的额外任务
    private static SparseIntArray    hasCompletedTaskByAdId      = new SparseIntArray();                                      // 是否含有已完成的额外任务

    /**
     * Returns 3 for an adId with no stored name, and 1 unless both install and earn status for the
     * name are 1. With both at 1 it returns 4 when either extra-task flag is 1, and 3 otherwise.
     * Example: an ad that is installed and earned and still has an incomplete extra task gives 4.
     */
    static int getAdStatus(int adId) {
        String appPackageName = (String) packageNameByAdId.get(adId);
        int adStatus;
        if (appPackageName == null) {
            SdkLog.error("invalid wadid , app is null!");
            adStatus = 3;
        } else {
            int packageNameHash = appPackageName.hashCode();
            int installStatus = installStatusByPackageHash.get(packageNameHash);
            int earnStatus = earnStatusByPackageHash.get(packageNameHash);
            if (installStatus == 1 && earnStatus == 1) {
                adStatus =
                        hasIncompleteTaskByAdId.get(adId, 0) == 1 || hasCompletedTaskByAdId.get(adId, 0) == 1 ? 4
                                : 3;
            } else {
                adStatus = 1;
            }
        }

        return adStatus;
    }

    /**
     * An adId never seen returns 0, the same value that a failed download stores.
     */
    static int getDownloadState(int adId) {
        return downloadStateByAdId.get(adId);
    }

    /**
     * Runs the list and detail load tasks. A cached pool creates threads on demand and reuses idle
     * ones, so concurrent loads do not wait for each other.
     */
    private ExecutorService executor     = Executors.newCachedThreadPool(new NamedThreadFactory(4, "diy-"));

    private static int      requestCount       = 20;                                                 // 广告列表请求条数
    private static boolean  filterCompletedAd  = false;                                              // 是否过滤已完成的广告
    private static boolean  useDownloadLimit   = true;                                              // 是否限制下载数量

    /**
     * Registering here means callbacks can arrive as soon as the first getInstance returns; only
     * onAppExit removes the registrations.
     */
    private DiyOfferWallManager(Context context) {
        appContext = context.getApplicationContext();
        DownloadManager.getInstance(appContext).registerListener(this);
        ActionStatusManager.getInstance().registerListener(this);
    }

    /**
     * Only the first call's context is kept; later calls ignore their context but still reject
     * null with a NullPointerException.
     */
    public static synchronized DiyOfferWallManager getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        if (instance == null) {
            instance = new DiyOfferWallManager(context);
        }

        return instance;
    }

    /**
     * Makes a blocking network call and returns the installs still allowed: il minus it from the
     * reply's d object. Every failure returns 0, whether a missing reply, a non-zero code c, it
     * greater than il, or an exception. Callers treat that 0 as no installs left. Example: it 3
     * and il 10 give 7.
     */
    private int getRemainingInstallLimit(String deviceUniqueCode, String serverId) {
        int remainingInstalls = 0;
        GatewayParams gwParams = new GatewayParams();
        gwParams.setDeviceUniqueCode(deviceUniqueCode);
        gwParams.setServerId(serverId);
        gwParams.setUrl(ApiUrls.getLimitUrl());
        String urlAddress = UrlBuilder.build(appContext, gwParams);
        RequestTag netRequest = new RequestTag();
        netRequest.setModule("wl");
        netRequest.setAction("a_dw_lmt");
        String responseString = NetClient.get(appContext, urlAddress, netRequest);
        JSONObject json = JsonUtils.parse(responseString);
        if (json == null) {
            SdkLog.error("request limit count url failed ! Can't get limitcount json data");
        } else {
            try {
                int serverCode = JsonUtils.getInt(json, "c", -1);
                if (serverCode != 0) {
                    SdkLog.error("request limit count url failed ! error code : %d", serverCode);
                } else {
                    JSONObject dataJson = JsonUtils.getJSONObject(json, "d", null);
                    int installTimes = JsonUtils.getInt(dataJson, "it", 0);
                    int installLimit = JsonUtils.getInt(dataJson, "il", 0);
                    if (installTimes > installLimit) {
                        SdkLog.error("request limit count url success but result invalid ! installTimes > installMaxLimitTimes");
                    } else {
                        remainingInstalls = installLimit - installTimes;
                    }
                }
            } catch (Throwable e1) {
            }
        }

        return remainingInstalls;
    }

    /**
     * The encrypted extra query has the form
     * wadid=<adId>&adk=<deviceHashID>&entc=512&pos=game&hsd=0. Any exception, including one from
     * encryption, yields null, and callers check for that.
     */
    GatewayParams buildGwParams(int adId, String deviceUniqueCode, String serverId, String deviceHashID) {
        GatewayParams gwParams;
        try {
            gwParams = new GatewayParams();
            gwParams.setUrl(ApiUrls.getGatewayUrl());
            gwParams.setDeviceUniqueCode(deviceUniqueCode);
            gwParams.setServerId(serverId);
            gwParams.setExtraParams(
                    ParamsCipher.encrypt(new StringBuffer(512).append("wadid=").append(adId).append("&adk=").append(deviceHashID)
                            .append("&entc=").append(512).append("&pos=").append("game").append("&hsd=").append(0).toString()));
        } catch (Throwable e1) {
            gwParams = null;
        }

        return gwParams;
    }

    /**
     * Runs on the calling thread and blocks on the network. typeFilter is a bit set: bit 1 applies
     * the download limit when useDownloadLimit is on, and bits 2, 4 and 8 drop ads whose task
     * status is 1, 4 and 3. Returns null when the URL cannot be built, the request fails, parsing
     * yields nothing, or a later step throws.
     */
    private AppSummaryObjectList requestAdList(int pageIndex, int pageSize, int requestType, int hideFlag, int dataType, int specialType, int typeFilter) {
        AppSummaryObjectList adList = null;
        String urlAddress = buildAdListUrl(pageIndex, pageSize, requestType, hideFlag, dataType, specialType);
        if (StringUtils.isEmpty(urlAddress)) {
            SdkLog.error("request url invalid!");
        } else {
            JSONObject json = requestJson(urlAddress);
            if (json == null) {
                SdkLog.error("Can't get the json data of AdList");
            } else {
                AppSummaryObjectList parsedList = parseAdList(json);
                if (parsedList == null || parsedList.isEmpty()) {
                    SdkLog.error("ad list is null！");
                } else {
                    // The order matters. Local states are saved before recordInstalledApps looks
                    // them up, and the limit is cut before the status filter runs. Any exception
                    // here discards the whole list, and the method returns null.
                    try {
                        reportAppsToLocal(parsedList);
                        recordInstalledApps(parsedList);
                        if (useDownloadLimit && (typeFilter & 1) != 0) {
                            filterByDownloadLimit(parsedList);
                        }
                        filterByTaskStatus(parsedList, typeFilter);
                        // Ads with task status 3 that survive the filters are returned with 0
                        // points.
                        for (int i = 0; i < parsedList.size(); ++i) {
                            if (parsedList.get(i).getAdTaskStatus() == 3) {
                                parsedList.get(i).setPoints(0);
                            }
                        }
                        adList = parsedList;
                    } catch (Throwable e1) {
                    }
                }
            }
        }

        return adList;
    }

    /**
     * Returns null when code c is not 0, or when the reply has no ad array, because the length
     * call then throws into the outer catch. A bad single entry is skipped without stopping the
     * loop. Besides building the list, it fills the static flag maps and updates signInConfig.
     */
    private AppSummaryObjectList parseAdList(JSONObject json) {
        try {
            int serverCode = JsonUtils.getInt(json, "c", -1);
            if (serverCode != 0) {
                SdkLog.error("request list failed ! error code : %d", serverCode);
                return null;
            }
            JSONObject dataJson = JsonUtils.getJSONObject(json, "d", null);
            String deviceUniqueCode = JsonUtils.getString(dataJson, "rsd", "");
            String serverId = JsonUtils.getString(dataJson, "e", "");
            try {
                // Each successful parse overwrites these values in place, so the last list loaded
                // decides what the later limit checks send.
                if (signInConfig == null) {
                    signInConfig = new SignInConfig(deviceUniqueCode, serverId);
                } else {
                    signInConfig.setServerId(serverId);
                    signInConfig.setDeviceUniqueCode(deviceUniqueCode);
                }
            } catch (Exception e) {
            }
            String integralName = JsonUtils.getString(dataJson, "u", "积分");
            AppSummaryObjectList adList = new AppSummaryObjectList();
            JSONArray jsonArray = JsonUtils.getJSONArray(dataJson, "ad", null);
            SdkLog.debug("original list size : %d", jsonArray.length());
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    JSONObject objectJson = jsonArray.getJSONObject(i);
                    int adId = JsonUtils.getInt(objectJson, "wadid", 0);
                    int packageId = JsonUtils.getInt(objectJson, "pkid", 0);
                    String packageName = JsonUtils.getString(objectJson, "pn", null);
                    // Entries without a package name are left out, since every map below is keyed
                    // from it.
                    if (packageName == null) {
                        continue;
                    }
                    int versionCode = JsonUtils.getInt(objectJson, "pvc", 0);
                    String deviceHashID = JsonUtils.getString(objectJson, "adk", "");
                    String strAppName = JsonUtils.getString(objectJson, "name", "");
                    String iconUrl = JsonUtils.getString(objectJson, "siu", "");
                    String installBonus = JsonUtils.getString(objectJson, "adtxt", "");
                    String strSize = JsonUtils.getString(objectJson, "size", "");
                    int points = JsonUtils.getInt(objectJson, "points", 0);
                    int urlType = JsonUtils.getInt(objectJson, "urlt", 0);
                    String fileUrl = JsonUtils.getString(objectJson, "url", "");
                    String md5Code = JsonUtils.getString(objectJson, "md5code", "");
                    String taskSteps = JsonUtils.getString(objectJson, "task_steps", "");
                    String taskAlert = JsonUtils.getString(objectJson, "task_alert", "");
                    String taskOpen = JsonUtils.getString(objectJson, "task_open", "");
                    int expireTime = JsonUtils.getInt(objectJson, "etm", 0);
                    AppExtraTaskObjectList extraTaskList = null;
                    try {
                        JSONArray extraTaskArray = JsonUtils.getJSONArray(objectJson, "tasks", null);
                        // The flags are stored only after the whole loop. A malformed task is
                        // skipped and does not change the flags computed from the others.
                        if (extraTaskArray != null && extraTaskArray.length() != 0) {
                            extraTaskList = new AppExtraTaskObjectList();
                            boolean hasIncompleteTask = false;
                            boolean hasCompletedTask = false;
                            try {
                                for (int x = 0; x < extraTaskArray.length(); ++x) {
                                    try {
                                        JSONObject extraTaskObjectJson = extraTaskArray.getJSONObject(x);
                                        AppExtraTaskObject extraTaskObject = new AppExtraTaskObject();
                                        extraTaskObject.setActionType(JsonUtils.getInt(extraTaskObjectJson, "at", 0));
                                        extraTaskObject.setAdText(JsonUtils.getString(extraTaskObjectJson, "adtext", ""));
                                        extraTaskObject.setPoints(JsonUtils.getInt(extraTaskObjectJson, "points", 0));
                                        int iStatus = JsonUtils.getInt(extraTaskObjectJson, "status", 0);
                                        extraTaskObject.setStatus(iStatus);
                                        extraTaskObject.setExpireTime(JsonUtils.getInt(extraTaskObjectJson, "etm", 0));
                                        extraTaskList.add(extraTaskObject);

                                        // A task with status 0 sets the incomplete flag and one
                                        // with status 1 sets the completed flag; other status
                                        // values set neither.
                                        if (iStatus == 0) {
                                            hasIncompleteTask = true;
                                        }
                                        if (iStatus == 1) {
                                            hasCompletedTask = true;
                                        }
                                    } catch (Throwable e1) {
                                    }
                                }
                                // The sort reorders the list that the ad object receives. If
                                // sorting throws, the flag writes for this ad are skipped as well.
                                Collections.sort(extraTaskList.getItems(), ExtraTaskComparator.getInstance());
                                hasIncompleteTaskByAdId.put(adId, hasIncompleteTask ? 1 : 0);
                                hasCompletedTaskByAdId.put(adId, hasCompletedTask ? 1 : 0);
                            } catch (Throwable e1) {
                            }
                        }
                    } catch (Throwable e) {
                        extraTaskList = null;
                    }
                    // Defaults to 5 when missing, and any value other than 3 or 5 is forced to 5
                    // below.
                    int iActionType = JsonUtils.getInt(objectJson, "at", 5);
                    int recommendFlag = JsonUtils.getInt(objectJson, "isr", 0);
                    int errorFlag = JsonUtils.getInt(objectJson, "er", 0);
                    int isShowTop = JsonUtils.getInt(objectJson, "exp", 0);
                    int isLevelUp = JsonUtils.getInt(objectJson, "lb", 0);

                    if (iActionType != 3 && iActionType != 5) {
                        iActionType = 5;
                    }
                    // Example: points 0 with isr 0 and er 0 stores recommendFlag 1 and errorFlag
                    // 1. The recommend flag of 1 also keeps checkDownloadedFile from scanning for
                    // this ad.
                    if (points <= 0) { // 积分为0时两个标记都置为1
                        recommendFlag = 1;
                        errorFlag = 1;
                    }

                    AppSummaryObject adObject = new AppSummaryObject();
                    adObject.setAdId(adId);
                    adObject.setPackageId(packageId);
                    adObject.setPackageName(packageName);
                    adObject.setVersionCode(versionCode);
                    adObject.setDeviceHashId(deviceHashID);
                    adObject.setAppName(strAppName);
                    adObject.setIconUrl(iconUrl);
                    adObject.setAdText(installBonus);
                    adObject.setSize(strSize);
                    adObject.setPoints(points);

                    // With urlt 1 the URL goes to the Google download field and the download URL
                    // and md5 stay null, so openOrDownloadApp stops before downloading such an ad.
                    // Any other urlt sets the download URL and md5. An empty url leaves all three
                    // fields unset.
                    if (!StringUtils.isEmpty(fileUrl)) {
                        adObject.setGoogleAdDownloadUrl(urlType == 1 ? fileUrl : null);
                        adObject.setDownloadUrl(urlType == 1 ? null : fileUrl);
                        adObject.setMd5Code(urlType == 1 ? null : md5Code);
                    }
                    adObject.setTaskSteps(taskSteps);
                    adObject.setTaskAlert(taskAlert);
                    adObject.setTaskOpen(taskOpen);
                    // The product is computed in int, so etm 600 gives 600000, but values above
                    // 2147483 wrap around.
                    adObject.setExpireTime(expireTime * 1000);      // 转化成毫秒
                    if (extraTaskList != null && extraTaskList.size() > 0) {
                        adObject.setExtraTaskList(extraTaskList);
                    }
                    adObject.setActionType(iActionType);
                    adObject.setRecommendFlag(recommendFlag);
                    adObject.setErrorFlag(errorFlag);
                    adObject.setShowTop(isShowTop);
                    adObject.setDeviceUniqueCode(deviceUniqueCode);
                    adObject.setServerId(serverId);
                    adObject.setIntegralName(integralName);
                    adObject.setLevelUp(isLevelUp);

                    // Both maps use the digested name so their lookups match the names that
                    // ActionStatusManager reports.
                    packageNameByAdId.put(adId, Digests.digest(packageName));
                    recommendFlagByAdId.put(adId, recommendFlag);
                    errorFlagByAdId.put(adId, errorFlag);
                    adIdByPackageHash.put(Digests.digest(packageName).hashCode(), adId);
                    // Passes the raw url and md5 from the reply, even for urlt 1, so the scan uses
                    // whatever URL the server sent.
                    checkDownloadedFile(adId, fileUrl, md5Code);
                    adList.add(adObject);
                } catch (Throwable e) {
                }
            }
            SdkLog.debug("filter (remove invalid data) : %d", adList.size());
            return adList;
        } catch (Throwable e) {
            SdkLog.debug("parse ad list json error!", e);
        }
        return null;
    }

    /**
     * Marks an ad as downloaded when a matching file is already on disk. It does this only for
     * non-recommended, not-installed ads whose state is still 0, so state 2 is never overwritten.
     * The defaults of 1 skip adIds that recordInstalledApps has not yet recorded as not installed.
     * During the first parse of a list no such record exists yet, so the scan happens on later
     * loads or from getAppDetailData.
     */
    private void checkDownloadedFile(int adId, String strFileUrl, String strMd5Code) {
        try {
            int isInstalled = installedByAdId.get(adId, 1);
            int recommendFlag = recommendFlagByAdId.get(adId, 1);
            int downloadState = downloadStateByAdId.get(adId, 0);
            if (recommendFlag == 0 && isInstalled == 0 && downloadState == 0) {
                File file = DownloadManager.getInstance(appContext).findDownloadedFile(strFileUrl, strMd5Code);
                if (file != null && file.exists()) {
                    downloadStateByAdId.put(adId, 1);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns null when an argument is out of range, or when sp is set and dataType is neither 1
     * nor 2 (sp's own value is not checked); a requestCount below 1 makes every normal list
     * request fail this way. The -1 value for hideFlag, dataType and sp omits that parameter.
     * Example plain string before encryption: "p=1&n=20&rtype=1&nshw=0&dtype=1&sp=1".
     */
    private String buildAdListUrl(int pageIndex, int pageSize, int requestType, int hideFlag, int dataType, int sp) {
        String urlAddress = null;

        if (pageIndex < 1 || pageSize < 1 || (requestType > REQUEST_SPECIAL_SORT || requestType < REQUEST_ALL)
                || !(hideFlag == -1 || hideFlag == 0 || hideFlag == 1)
                || !(dataType == -1 || dataType == 1 || dataType == 2)
                || !(sp == -1 || dataType == 1 || dataType == 2)) {

            return urlAddress;
        }
        try {
            StringBuffer paramsSb = new StringBuffer(512);
            paramsSb.append("p=");
            paramsSb.append(pageIndex);
            paramsSb.append("&n=");
            paramsSb.append(pageSize);

            paramsSb.append("&rtype=");         // 请求类型
            paramsSb.append(requestType);

            if (hideFlag != -1) {
                paramsSb.append("&nshw=");      // 过滤选项
                paramsSb.append(hideFlag);
            }
            if (dataType != -1) {
                paramsSb.append("&dtype=");     // 包类型
                paramsSb.append(dataType);
            }

            if (sp != -1) {
                paramsSb.append("&sp=");        // 特殊排序
                paramsSb.append(sp);
            }

            // The whole query string is encrypted into one value before UrlBuilder puts it on the
            // list URL.
            String encryptedParam = ParamsCipher.encrypt(paramsSb.toString());
            urlAddress = UrlBuilder.build(appContext, ApiUrls.getAdListUrl(), encryptedParam, 410);
        } catch (Throwable e) {
        }

        return urlAddress;
    }

    /**
     * Returns null on any failure, including a failed request or a reply that does not parse.
     */
    private JSONObject requestJson(String urlAddress) {
        JSONObject json = null;

        try {
            RequestTag netRequest = new RequestTag();
            netRequest.setModule("wl");
            netRequest.setAction("a_dw_req");

            json = JsonUtils.parse(NetClient.get(appContext, urlAddress, netRequest));
        } catch (Throwable e) {
        }

        return json;
    }

    /**
     * Stores one AppActionState per ad in ActionDatabase under the digested package name. For ads
     * the server already marks as installed or earned, it also calls notifyStatus with types 3 and
     * 13, the same types onActionType_StatusChange records. An ad whose digest is empty, or that
     * throws, is skipped. A failure before saveAll stores nothing.
     */
    private void reportAppsToLocal (AppSummaryObjectList adList) {
        try {
            List<AppActionState> appStates = new ArrayList<>();

            ActionDatabase db = ActionDatabase.getInstance(appContext);

            for (int i = 0; i < adList.size(); i++) {
                try {
                    AppActionState appState = new AppActionState();
                    String appPackageName = Digests.digest(adList.get(i).getPackageName());
                    if (!StringUtils.isEmpty(appPackageName)) {
                        appState.setAppName(adList.get(i).getAppName());
                        appState.setPackageName(appPackageName);
                        if (adList.get(i).getInstallFlag() == 1) {
                            appState.setInstallStatus(1);
                            ActionStatusManager.getInstance().notifyStatus(appPackageName, 3, 1);
                        }
                        if (adList.get(i).getEarnFlag() == 1) {
                            appState.setEarnStatus(1);
                            ActionStatusManager.getInstance().notifyStatus(appPackageName, 13, 1);
                        }
                        appState.setActionType(adList.get(i).getActionType());
                        appState.setAdId(adList.get(i).getAdId());
                        appStates.add(appState);
                    }
                } catch (Throwable e1) {
                }
            }

            if (appStates != null || appStates.size() > 0) {
                db.saveAll(appStates);
            }
        } catch (Throwable e){
        }

    }

    /**
     * Records installedByAdId 0 for ads not on the device, which later allows checkDownloadedFile
     * to scan for them. For an installed ad that both the server and the local record show as not
     * installed, it notifies install and earn, updates an existing record, and collects the plain
     * package name for InstalledAppReporter. The list itself is left unchanged, so the logged size
     * is the input size.
     */
    private void recordInstalledApps(AppSummaryObjectList adList) {
        List<String> installedPackageNames = null;
        try {
            for (int i = 0; i < adList.size(); i++) {
                AppSummaryObject ad = adList.get(i);
                String packageName = ad.getPackageName();
                String appPackageName = Digests.digest(packageName);

                if (!PackageUtils.isInstalled(appContext, packageName)) { // 该条记录没有安装到本地
                    installedByAdId.put(ad.getAdId(), 0);
                } else { // 本地已安装
                    if (ad.getInstallFlag() == 0) {
                        ActionDatabase db = ActionDatabase.getInstance(appContext);
                        // An exception here ends the whole loop early. The finally block still
                        // reports the names collected up to that point.
                        if (db.find(appPackageName).getInstallStatus() == 0) { // 但是本地并没有记录为已安装
                            AppActionState appState = new AppActionState();
                            appState.setPackageName(appPackageName);
                            appState.setInstallStatus(1);
                            appState.setEarnStatus(1);
                            ActionStatusManager.getInstance().notifyStatus(appPackageName, 3, 1);
                            ActionStatusManager.getInstance().notifyStatus(appPackageName, 13, 1);
                            if (db.hasRecord(appState)) {
                                db.update(appState);
                            }
                            if (installedPackageNames == null) {
                                installedPackageNames = new ArrayList<>();
                            }
                            installedPackageNames.add(packageName);
                            continue;
                        }
                    }
                }
            }
        } catch (Throwable e){
        } finally {
            try {
                if (installedPackageNames != null && installedPackageNames.size() > 0) {
                    InstalledAppReporter.report(appContext, installedPackageNames);
                }
            } catch (Throwable e) {
            }
            SdkLog.debug("filter (remove app that already exists in the local) : %d", adList.size());
        }
    }

    /**
     * Keeps the first remainingInstalls ads with task status 1 in list order and removes the other
     * status-1 ads; ads with any other status stay. Example: a limit of 2 with statuses 1,1,3,1,1
     * removes the last two ads and leaves three. A limit of 0, which any failed limit request
     * returns, removes every status-1 ad.
     */
    private void filterByDownloadLimit (AppSummaryObjectList adList) {
        int remainingInstalls = 0;     // 剩余可下载的个数
        try {
            remainingInstalls = getRemainingInstallLimit(signInConfig.getDeviceUniqueCode(), signInConfig.getServerId());
            // When the list is no longer than the limit, nothing is removed, whatever the number
            // of status-1 ads.
            if (adList.size() > remainingInstalls) {      // 实际应用已超过可下载个数
                List<AppSummaryObject> filteredList = new ArrayList<>();
                int count = 0;
                for (int i = 0; i < adList.size(); i++) {
                    AppSummaryObject ad = adList.get(i);
                    // 只过滤没下载的
                    if (ad.getAdTaskStatus() == 1) {
                        if (count < remainingInstalls) {
                            count++;
                            continue;
                        }
                        filteredList.add(ad);
                    }
                }
                if (filteredList.size() != 0) {
                    adList.removeItems(filteredList);
                }
            }
        } catch (Exception e) {
            SdkLog.debug(e);
        } finally {
            SdkLog.debug("filter (download limit %d) : %d", remainingInstalls, adList.size());
        }
    }

    /**
     * Each ad is removed at most once, by the first bit it matches. Example: filter 9 has bits 1
     * and 8, so only status-3 ads are removed here; bit 1 is handled by filterByDownloadLimit
     * instead.
     */
    private void filterByTaskStatus (AppSummaryObjectList adList, int taskStatusFilter) {
        boolean filterNotCompleted = false, filterHasExTask = false, filterCompleted = false;
        try {
            if (adList != null && !adList.isEmpty()) {
                List<AppSummaryObject> filteredList = new ArrayList<>();
                filterNotCompleted = (taskStatusFilter & 2) != 0;           // 过滤安装未完成的任务
                filterHasExTask = (taskStatusFilter & 4) != 0;              // 过滤含有额外任务的应用
                filterCompleted = (taskStatusFilter & 8) != 0;              // 过滤已完成的应用
                for (int i = 0; i < adList.size(); i++) {
                    if (filterNotCompleted && adList.get(i).getAdTaskStatus() == 1) {
                        filteredList.add(adList.get(i));
                    } else if (filterHasExTask && adList.get(i).getAdTaskStatus() == 4) {
                        filteredList.add(adList.get(i));
                    } else if (filterCompleted && adList.get(i).getAdTaskStatus() == 3) {
                        filteredList.add(adList.get(i));
                    }
                }
                if (!filteredList.isEmpty()) {
                    adList.removeItems(filteredList);
                }
            }
        } catch (Exception e) {
            SdkLog.debug(e);
        } finally {
            if (filterNotCompleted || filterHasExTask || filterCompleted) {
                StringBuilder tips = new StringBuilder();
                if (filterNotCompleted) {
                    tips.append("not completed");
                }
                if (filterHasExTask) {
                    tips.append(tips.length() == 0 ? "" : " && ").append("has extra task");
                }
                if (filterCompleted) {
                    tips.append(tips.length() == 0 ? "" : " && ").append("completed");
                }
                SdkLog.debug("filter (filter %s ad) : %d", tips.toString(), adList.size());
            }
        }
    }

    /**
     * Blocks on a request for the detail JSON at the detail URL plus /<packageId>.js. Returns null
     * when there is no reply or the reply has no d object. The result starts from adObject and
     * takes the detail's URL, md5 and text fields, and the downloaded-file check then runs with
     * the detail's URL.
     */
    public AppDetailObject getAppDetailData(AppSummaryObject adObject) {
        String urlAddress = new StringBuffer(512).append(ApiUrls.getDetailUrl()).append("/")
                .append(adObject.getPackageId()).append(".js").toString();
        RequestTag netRequest = new RequestTag();
        netRequest.setModule("wl");
        netRequest.setAction("a_dw_dt");
        JSONObject json = JsonUtils.parse(NetClient.get(appContext, urlAddress, netRequest));
        AppDetailObject appDetailObject;
        if (json == null) {
            SdkLog.error("Can't get the json data of AdDetail, packagename = %s", adObject.getPackageName());
            appDetailObject = null;
        } else {
            JSONObject dataJson = JsonUtils.getJSONObject(json, "d", null);
            if (dataJson != null) {
                String fileUrl = JsonUtils.getString(dataJson, "url", "");
                String versionName = JsonUtils.getString(dataJson, "pvn", "");
                String iconUrl = JsonUtils.getString(dataJson, "siu", "");
                JSONArray screenshotArray = JsonUtils.getJSONArray(dataJson, "liu", new JSONArray());
                String[] screenshotUrls = new String[screenshotArray.length()];
                // An entry that cannot be read leaves null at its index, so the array length
                // always equals the JSON array length.
                for (int i = 0; i < screenshotArray.length(); i++) {
                    try {
                        screenshotUrls[i] = screenshotArray.getString(i);
                    } catch (JSONException e) {
                    }
                }
                String description = JsonUtils.getString(dataJson, "desc", "");
                String strSize = JsonUtils.getString(dataJson, "size", "");
                String category = JsonUtils.getString(dataJson, "cat", "");
                String author = JsonUtils.getString(dataJson, "author", "");
                String md5Code = JsonUtils.getString(dataJson, "md5code", "");
                String lastEdit = JsonUtils.getString(dataJson, "last_edit", "");
                appDetailObject = new AppDetailObject(adObject);
                appDetailObject.setDownloadUrl(fileUrl);
                appDetailObject.setVersionName(versionName);
                appDetailObject.setIconUrl(iconUrl);
                appDetailObject.setScreenshotUrls(screenshotUrls);
                appDetailObject.setDescription(description);
                appDetailObject.setSize(strSize);
                appDetailObject.setCategory(category);
                appDetailObject.setAuthor(author);
                appDetailObject.setMd5Code(md5Code);
                appDetailObject.setLastEdit(lastEdit);
                checkDownloadedFile(adObject.getAdId(), fileUrl, md5Code);
            } else {
                SdkLog.error("Ad Detail json data is invalid");
                appDetailObject = null;
            }
        }

        return appDetailObject;
    }

    /**
     * Blocks on the network. Sign-in and extra-task lists always ask for page 1 with requestType 1
     * and at least 80 items, and they skip the download limit because their filters, 6 and 10,
     * lack bit 1. Example: with requestCount 20 they ask for 80, while other types ask for 20.
     */
    public AppSummaryObjectList getOfferWallAdList(int requestType, boolean isReYun) {
        int newRequestCount = requestCount >= 80 ? requestCount : 80;
        int dataType = isReYun ? 2 : 1;
        AppSummaryObjectList adList;

        if (requestType == REQUEST_SIGN_IN) {
            // 获取签到对应的广告数据
            adList = requestAdList(1, newRequestCount, 1, 0, dataType, 1, 6);
        } else if (requestType == REQUEST_EXTRA_TASK) {
            // 获取分享好评对应的广告数据
            adList = requestAdList(1, newRequestCount, 1, 0, dataType, 1, 10);
        } else {
            // 9 adds bit 8 to bit 1, so completed ads with status 3 are dropped in addition to
            // applying the download limit.
            int taskFilterType = filterCompletedAd ? 9 : 1;
            // Other requestType values go straight to buildAdListUrl, which returns null outside 1
            // to 4; the result is then a null list.
            adList = requestAdList(1, requestCount, requestType, 0, isReYun ? 2 : 1, 1, taskFilterType);
        }

        return adList;
    }

    @Deprecated
    public AppSummaryObjectList getSignInAdList() {
        // Always asks for the data type 2 list.
        return getOfferWallAdList(REQUEST_SIGN_IN, true);
    }

    public boolean isFilterCompletedAd() {
        return filterCompletedAd;
    }

    /**
     * Returns at once; the detail is fetched on the executor and delivered through the callback.
     * adObject itself is not checked here.
     */
    public void loadAppDetailData(final AppSummaryObject adObject, final AppDetailDataInterface appDetailDataInterface) {
        if (appDetailDataInterface == null) {
            SdkLog.error("*** AppDetailDataInterface can't be null! ***");
            return;
        }
        executor.execute(new AppDetailLoadTask(this, adObject, appDetailDataInterface));
    }

    /**
     * Returns at once; the list is fetched on the executor and handed to the callback, which must
     * not be null.
     */
    public void loadOfferWallAdList(final int requestType, final boolean isReYun, final AppSummaryDataInterface appSummaryDataInterface) {
        if (appSummaryDataInterface == null) {
            SdkLog.error("*** AppSummaryDataInterface can't be null! ***");
            return;
        }
        executor.execute(new AdListLoadTask(this, requestType, isReYun, appSummaryDataInterface));
    }

    /**
     * Stores by the hashCode of the name as received. For names that come from this class's
     * notifyStatus calls, that is the digested package name.
     */
    @Override
    public void onActionType_StatusChange(String packageName, int broadcastType, int status) {
        switch (broadcastType) {
            case 3:  // 安装
                installStatusByPackageHash.put(packageName.hashCode(), status);
                break;
            case 4:  // 额外任务
                // An unknown name gives adId 0, so the flag is then written for key 0.
                int adId = adIdByPackageHash.get(packageName.hashCode());
                // Status 1 stores 0, and any other status stores 1.
                hasCompletedTaskByAdId.put(adId, status == 1 ? 0 : 1);
                break;
            case 13: // 赚钱
                earnStatusByPackageHash.put(packageName.hashCode(), status);
                break;
            default:
                break;
        }
    }

    @Override
    public void onApkDownloadBeforeStart_FileLock(DownloadTask task) {
    }

    /**
     * Resets the state to 0, so checkDownloadedFile may scan for the ad again later. The state is
     * written only when at least one listener is registered and the URL hash maps to a known adId;
     * with no listeners nothing is recorded. Every listener must be a DiyAppNotify, or the cast
     * throws and the remaining listeners are skipped.
     */
    @Override
    public void onApkDownloadFailed(DownloadTask task) {
        try {
            List listeners = getListeners();
            if (task != null && listeners != null && listeners.size() > 0) {
                int nDownloadHashCode = task.getUrl().hashCode();
                int adId = adIdByDownloadHash.get(nDownloadHashCode);
                if (adId != 0) {
                    downloadStateByAdId.put(adId, 0);
                    for (int i = 0; i < listeners.size(); i++) {
                        final DiyAppNotify listener = (DiyAppNotify) listeners.get(i);
                        if (listener != null) {
                            // A call already on the UI thread reaches the listener directly. Any
                            // other thread posts a task through UiThread instead.
                            if (UiThread.isCurrentThread()) {
                                listener.onDownloadFailed(adId);
                            } else {
                                UiThread.getInstance().post(new DownloadFailedTask(this, listener, adId));
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Uses the same lookup and listener rules as onApkDownloadFailed, and writes state 2 again on
     * every update.
     */
    @Override
    public void onApkDownloadProgressUpdate(DownloadTask task, final long totalSize, final long downloadedSize,
            final int percent, final long speed) {
        try {
            List listeners = getListeners();
            if (task != null && listeners != null && listeners.size() > 0) {
                int nDownloadHashCode = task.getUrl().hashCode();
                int adId = adIdByDownloadHash.get(nDownloadHashCode);
                if (adId != 0) {
                    downloadStateByAdId.put(adId, 2);
                    for (int i = 0; i < listeners.size(); i++) {
                        final DiyAppNotify listener = (DiyAppNotify) listeners.get(i);
                        if (listener != null) {
                            if (UiThread.isCurrentThread()) {
                                listener.onDownloadProgressUpdate(adId, totalSize, downloadedSize, percent, speed);
                            } else {
                                UiThread.getInstance().post(
                                        new DownloadProgressTask(this, listener, adId, totalSize, downloadedSize, percent, speed));
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Writes state 2 before any progress arrives; lookup and listener rules match
     * onApkDownloadFailed.
     */
    @Override
    public void onApkDownloadStart(DownloadTask task) {
        try {
            List listeners = getListeners();
            if (task != null && listeners != null && listeners.size() > 0) {
                int nDownloadHashCode = task.getUrl().hashCode();
                int adId = adIdByDownloadHash.get(nDownloadHashCode);
                if (adId != 0) {
                    downloadStateByAdId.put(adId, 2);
                    for (int i = 0; i < listeners.size(); i++) {
                        final DiyAppNotify listener = (DiyAppNotify) listeners.get(i);
                        if (listener != null) {
                            if (UiThread.isCurrentThread()) {
                                listener.onDownloadStart(adId);
                            } else {
                                UiThread.getInstance().post(new DownloadStartTask(this, listener, adId));
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onApkDownloadStop(DownloadTask task) {
    }

    /**
     * Writes state 1, which also stops checkDownloadedFile from changing this ad's state
     * afterwards.
     */
    @Override
    public void onApkDownloadSuccess(DownloadTask task) {
        try {
            List listeners = getListeners();
            if (task != null && listeners != null && listeners.size() > 0) {
                int nDownloadHashCode = task.getUrl().hashCode();
                int adId = adIdByDownloadHash.get(nDownloadHashCode);
                if (adId != 0) {
                    downloadStateByAdId.put(adId, 1);
                    for (int i = 0; i < listeners.size(); i++) {
                        final DiyAppNotify listener = (DiyAppNotify) listeners.get(i);
                        if (listener != null) {
                            if (UiThread.isCurrentThread()) {
                                listener.onDownloadSuccess(adId);
                            } else {
                                UiThread.getInstance().post(new DownloadSuccessTask(this, listener, adId));
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The hash comes straight from DownloadManager and is looked up among the URL hashes stored by
     * openOrDownloadApp. Setting installedByAdId to 1 stops checkDownloadedFile from scanning for
     * that ad.
     */
    @Override
    public void onApkInstallSuccess(int downLoadHashCode) {
        try {
            List listeners = getListeners();
            if (listeners != null && listeners.size() > 0) {
                int adId = adIdByDownloadHash.get(downLoadHashCode);
                if (adId != 0) {
                    installedByAdId.put(adId, 1);
                    for (int i = 0; i < listeners.size(); i++) {
                        final DiyAppNotify listener = (DiyAppNotify) listeners.get(i);
                        if (listener != null) {
                            if (UiThread.isCurrentThread()) {
                                listener.onInstallSuccess(adId);
                            } else {
                                UiThread.getInstance().post(new InstallSuccessTask(this, listener, adId));
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Unregisters both listeners and drops the cached instance, so a later getInstance makes a new
     * one that registers again.
     */
    public void onAppExit() {
        try {
            if (instance != null) {
                DownloadManager.getInstance(appContext).removeListener(this);
                ActionStatusManager.getInstance().removeListener(this);
                instance = null;
            }
            // The session exit is recorded even when no instance was cached.
            SessionTracker.onExit(appContext);
        } catch (Throwable e) {
        }
    }

    public void onAppLaunch() {
        // Requires appContext, so getInstance must have run at least once before this.
        SessionTracker.onLaunch(appContext);
    }


    public void openOrDownloadApp(AppSummaryObject appObject) {
        // Wraps the summary in a detail object so that both entry points share one implementation.
        AppDetailObject appDetailObject = new AppDetailObject(appObject);
        openOrDownloadApp(appDetailObject);
    }

    public void openOrDownloadApp(AppDetailObject appObject) {
        openOrDownloadApp(appObject, null);
    }

    /**
     * Runs on the caller's thread and may make a blocking limit request. An installed app is
     * launched and may get an ActionMonitor. Otherwise a download is queued when the object has
     * both a download URL and an md5. Any exception ends the call silently.
     */
    public void openOrDownloadApp(AppDetailObject appObject, AdDownloadLimitListener adDownloadLimitListener) {
        try {
            if (appObject == null) {
                SdkLog.error("Object is null! Open/Download Failed! Please make sure the value is not null!");
                return;
            }

            // 本地已存在该应用
            if (PackageUtils.isInstalled(appContext, appObject.getPackageName())) {
                AppLauncher.launch(appContext, appObject.getPackageName());

                // For status 1, the monitor starts only for ads without a Google download URL and
                // with a non-zero expire time, which parseAdList has already turned into
                // milliseconds.
                if (appObject.getAdTaskStatus() == 1) {

                    if (StringUtils.isEmpty(appObject.getGoogleAdDownloadUrl())
                            && appObject.getExpireTime() != 0) {
                        PendingAction pendingAction = new PendingAction();
                        pendingAction.setPackageName(Digests.digest(appObject.getPackageName()));
                        pendingAction.setAppName(appObject.getAppName());
                        pendingAction.setDuration(appObject.getExpireTime());

                        ActionMonitor.start(appContext, pendingAction);
                    }
                } else if (appObject.getAdTaskStatus() == 4) { // 已下载，但有额外任务
                    AppExtraTaskObjectList extraTasks = appObject.getExtraTaskList();
                    // Only the first task with status 1 and a positive expire time is handled, and
                    // then the method returns. A null task list throws into the outer catch.
                    for (int j = 0; j < extraTasks.size(); j++) {
                        AppExtraTaskObject extraTask = extraTasks.get(j);
                        if (extraTask.getStatus() == 1 && extraTask.getExpireTime() > 0) {
                            GatewayParams gwParams = buildGwParams(appObject.getAdId(), appObject.getDeviceUniqueCode(),
                                    appObject.getServerId(), appObject.getDeviceHashId());
                            if (gwParams != null) {
                                String urlAddress = UrlBuilder.build(appContext, gwParams, 4);
                                // The sync key is a digest built from the digested package name,
                                // so each app gets a single key.
                                String urlMd5 = Digests.digest("AT4URL" + Digests.digest(appObject.getPackageName()));
                                WebSync.sync(appContext, urlMd5, urlAddress, 86400000L);

                                PendingAction extraTaskAction = new PendingAction();
                                extraTaskAction.setPackageName(Digests.digest(appObject.getPackageName()));
                                extraTaskAction.setAppName(appObject.getAppName());
                                // 过期时间要注意转化成毫秒单位
                                extraTaskAction.setDuration(extraTask.getExpireTime() * 1000);
                                extraTaskAction.setType(1);

                                ActionMonitor.start(appContext, extraTaskAction);
                            }
                            return;
                        }
                    }
                } else if (appObject.getAdTaskStatus() == 3) { // 已下载，已完成

                }
            } else { // 本地不存在该应用
                // This check runs only when useDownloadLimit is false and the ad has task status
                // 1. It needs signInConfig from an earlier list parse.
                if (!useDownloadLimit && 1 == appObject.getAdTaskStatus()) {
                    // 获取剩余可下载数
                    int remainingInstalls = getRemainingInstallLimit(signInConfig.getDeviceUniqueCode(), signInConfig.getServerId());
                    if (remainingInstalls == 0) { // 通知已达到下载数量上限
                        // The limit listener is reached through a posted task, and no download
                        // starts.
                        UiThread.getInstance().post(new DownloadLimitNotifyTask(this, adDownloadLimitListener));
                        return;
                    }
                }

                // 校验任务参数
                if (StringUtils.isEmpty(appObject.getDownloadUrl())) {
                    SdkLog.error("ad id： %d, %s, Download Fail! DownloadUrl pararm error!",
                            appObject.getAdId(), appObject.getAppName());
                } else if (StringUtils.isEmpty(appObject.getMd5Code())) {
                    SdkLog.error("ad id： %d, %s, Download Fail! md5 code params error!",
                            appObject.getAdId(), appObject.getAppName());
                } else {
                    TaskBasicInfo taskBasicInfo = new TaskBasicInfo(appObject.getAdId(), 3);
                    TaskAppInfo taskAppInfo = new TaskAppInfo();
                    taskAppInfo.setAppName(appObject.getAppName());
                    taskAppInfo.setPackageName(appObject.getPackageName());
                    taskBasicInfo.setAppInfo(taskAppInfo);
                    TaskDownloadInfo taskDownloadInfo = new TaskDownloadInfo();
                    taskDownloadInfo.setVersionCode(appObject.getVersionCode());
                    taskDownloadInfo.setUrl(appObject.getDownloadUrl());
                    taskDownloadInfo.setMd5(appObject.getMd5Code());
                    taskBasicInfo.setDownloadInfo(taskDownloadInfo);
                    TaskFunctionInfo taskFunctionInfo = new TaskFunctionInfo();
                    taskFunctionInfo.setInstallFlag(appObject.getInstallFlag() != 0);
                    taskFunctionInfo.setEarnFlag(appObject.getEarnFlag() != 0);
                    taskBasicInfo.setFunctionInfo(taskFunctionInfo);
                    GatewayParams gwParams = buildGwParams(appObject.getAdId(), appObject.getDeviceUniqueCode(),
                            appObject.getServerId(), appObject.getDeviceHashId());
                    // The failure is only logged; the download still starts, with null gateway
                    // params.
                    if (gwParams == null) {
                        // 错误处理
                        SdkLog.error("Error! generate gw params falied!");
                    }
                    DownloadParams downloadParams = new DownloadParams();
                    downloadParams.setTaskInfo(taskBasicInfo);
                    downloadParams.setTitle(appObject.getDownloadTitle());
                    downloadParams.setDescription(appObject.getDownloadDescription());
                    downloadParams.setShowNotification(true);
                    downloadParams.setAutoInstall(true);
                    downloadParams.setGatewayParams(gwParams);
                    downloadParams.setExpireTime(appObject.getExpireTime());
                    // The String hash of the URL links later download callbacks to this adId. The
                    // callbacks find it only when the task reports the same URL, and two URLs with
                    // equal hashes share one entry.
                    int downLoadHashCode = appObject.getDownloadUrl().hashCode();
                    adIdByDownloadHash.put(downLoadHashCode, appObject.getAdId());

                    // Starts with notification and auto-install on. Start, progress and result
                    // arrive through this instance's download callbacks.
                    DownloadManager.getInstance(appContext).download(downloadParams, null);
                }

            }
        } catch (Throwable e) {
        }
    }

    public void sendSignInActionType(int adId) {
        sendSignInActionType(adId, null);
    }

    public void sendSignInActionType(final int adId, final SignInInterface signInInterface) {
        // Returns at once; SignInByIdTask runs on BackgroundExecutor with only the adId and the
        // optional callback.
        BackgroundExecutor.execute(new SignInByIdTask(this, signInInterface, adId));
    }

    public void sendSignInActionType(AppDetailObject appObject) {
        sendSignInActionType(appObject, null);
    }

    public void sendSignInActionType(AppDetailObject appObject, SignInInterface signInInterface) {
        // The finished flag is true only for task status 3; the object must not be null.
        sendSignIn(appObject.getAdId(), appObject.getDeviceUniqueCode(), appObject.getServerId(), appObject.getDeviceHashId(),
                appObject.getAdTaskStatus() == 3, signInInterface);
    }

    public void sendSignInActionType(AppSummaryObject appObject) {
        sendSignInActionType(appObject, null);
    }

    public void sendSignInActionType(AppSummaryObject appObject, SignInInterface signInInterface) {
        sendSignIn(appObject.getAdId(), appObject.getDeviceUniqueCode(), appObject.getServerId(), appObject.getDeviceHashId(),
                appObject.getAdTaskStatus() == 3, signInInterface);
    }

    public void setIsFilterCompletedAd(boolean b) {
        filterCompletedAd = b;
    }

    /**
     * Any value is accepted. getOfferWallAdList raises it to at least 80 only for sign-in and
     * extra-task lists.
     */
    public synchronized void setRequestCount(int count) {
        if (count != requestCount) {
            requestCount = count;
        }
    }

    private void sendSignIn(final int wadId, final String deviceUniqueCode, final String serverId, final String deviceHashID,
            final boolean hasFinished, final SignInInterface signInInterfaceLocal) {
        // Returns at once; SignInTask runs on BackgroundExecutor with these values and receives
        // signInInterfaceLocal, which may be null.
        BackgroundExecutor.execute(new SignInTask(this, hasFinished, signInInterfaceLocal, wadId, deviceUniqueCode, serverId, deviceHashID));
    }

}
