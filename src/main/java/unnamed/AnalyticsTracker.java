/*
 * Collects analytics on one background thread. sendEvent turns an HTTP call into a CallRecord and
 * hands it to TimerReporter for upload. sendReport serializes a ReportPayload built from the
 * session DeviceInfo and stores it through ReportStore. init must run first: it opens the writable
 * database, keeps the application context, gives TimerReporter the shared executor and builds the
 * session info. Until then getSessionInfo, getAppContext and getDatabase return null.
 * closeDatabase stops the timer and queues the close behind the tasks already on the executor.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.cynoria.android.privacy.ProxyProxyField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AnalyticsTracker {

    /**
     * Tasks queued here run one at a time in submission order. This includes tasks from
     * TimerReporter, which receives this executor in init.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Only 200 and 206 count as a successful call in sendEvent; every other status gives code 1.
     */
    private static final int HTTP_OK = 200;
    private static final int HTTP_PARTIAL = 206;

    /**
     * Written only by configure, not by init; sendEvent passes it to getBuildFlavor to fill the
     * "env" entry.
     */
    private static boolean enabled;
    private static Context appContext;
    private static DeviceInfo sessionInfo;

    private static AnalyticsDbHelper dbHelper;
    private static SQLiteDatabase database;


    /**
     * The timer is stopped first. The close is then queued, so reports already submitted are
     * written before the database closes. An OutOfMemoryError thrown while queueing is printed and
     * the close is skipped.
     */
    public static void closeDatabase(){
        TimerReporter.getInstance().stopTimer();
        try{
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    getDatabaseInstance().close();
                }
            });
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the id as the session's sub-channel, replacing the device id that initSession may
     * have put there. It does nothing before init.
     */
    public static void setUserId(String userId) {
        DeviceInfo info = sessionInfo;
        if (info == null) {
            return;
        }
        info.setSubChannel(userId);
    }

    /**
     * Inverts the flag: passing true sets debugMode to false.
     */
    public static void setAnalyticsEnabled(boolean enabled) {
        AnalyticsConstants.debugMode = !enabled;
    }

    public static List<ReportEntity> getReports(int size) {
        return ReportStore.getInstance().getReports(size);
    }

    public static List<ReportEntity> getAllReports() {
        return ReportStore.getInstance().getAllReports();
    }

    /**
     * 上报用户行为事件
     *
     * @param api          api标识
     * @param httpStatus   http状态码，正常是200
     * @param finalUrl     pageName
     * @param url          接口路径(去掉domain)
     * @param cost         请求耗时
     * @param duration     本次请求的持续时间
     * @param extraMessage 一些特殊标识信息
     */
    public static void sendEvent(final String api, final String finalUrl, final String url, final int httpStatus, final long cost, final long duration, final Map<Object, Object> extraMessage) {
        // The work runs on the executor, so the caller never blocks. The record timestamp is taken
        // when the task runs, not when sendEvent is called.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                CallRecord record = new CallRecord();
                record.setAppId(AnalyticsConstants.appId);
                record.setModuleId(api);
                record.setSystem(AnalyticsConstants.SDK_PLATFORM);
                record.setTimestamp(System.currentTimeMillis());
                // With no page URL, the session id stands in as the caller, or null before init.
                // Otherwise the page path without its query string is used.
                if (TextUtils.isEmpty(finalUrl)) {
                    record.setCaller(getSessionInfo() != null ? getSessionInfo().getSessionId() : null);
                } else {
                    record.setCaller(DeviceInfoUtil.getUrlPathWithoutQuery(finalUrl));
                }
                record.setCallee(DeviceInfoUtil.getUrlPathWithoutQuery(url));
                //1表示调用失败，0表示调用成功
                record.setCode(httpStatus == HTTP_OK || httpStatus == HTTP_PARTIAL ? 0 : 1);
                record.setCost(cost);
                record.setDuration(duration);
                Map<Object, Object> tempMap = new HashMap<Object, Object>();
                String env = DeviceInfoUtil.getBuildFlavor(isEnabled());
                tempMap.put("env", env);
                if (null != extraMessage) {
                    // The caller's map is changed in place: an "env" entry is added, replacing any
                    // "env" already there.
                    extraMessage.putAll(tempMap);
                    record.setExtraData(extraMessage);
                } else {
                    record.setExtraData(tempMap);

                }
                TimerReporter.getInstance().uploadCallRecord(record);
            }
        });
    }

    /**
     * Passing null means the extra data holds only the "env" entry.
     */
    public static void sendEvent(final String api, final String finalUrl, final String url, final int httpStatus, final long cost, final long duration) {
        sendEvent(api, finalUrl, url, httpStatus, cost, duration, null);
    }


    /**
     * 上报app层埋点
     */
    public static void sendReport(final String page, final String module, final String action, final Map<String, String> extra) {
        // Platform and version are left null: the session carries os and app_ver.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Takes whatever getSessionInfo returns, which is null before init.
                ReportPayload payload = new ReportPayload(getSessionInfo());
                payload.setType(AnalyticsConstants.APP_TYPE);
                payload.setPlatform(null);
                payload.setVersion(null);
                payload.setModule(module);
                payload.setPage(page);
                payload.setAction(action);
                payload.setUrl(null);
                payload.setNetwork(DeviceInfoUtil.getNetworkType(getAppContext()));
                payload.setExtra(extra);
                payload.setTimestamp(String.valueOf(System.currentTimeMillis()));

                // The module is kept on the entity apart from the serialized payload. saveReport
                // then stores the entity on this worker thread.
                ReportEntity entity = new ReportEntity();
                entity.setModule(module);
                JsonSerializer serializer = new JsonSerializer();
                entity.setContent(serializer.serialize(payload));

                saveReport(entity);
            }
        });
    }

    /**
     * This is the only place that sets the enabled flag, which sendEvent reads via isEnabled.
     */
    public static void configure(String channel, String appId, boolean enabled) {
        AnalyticsConstants.channel = channel;
        AnalyticsConstants.appId = appId;
        AnalyticsTracker.enabled = enabled;
    }

    /**
     * Each call makes a fresh random session id, so every init starts a new session. The device id
     * becomes the sub-channel only when isPrivacyEnabled is true.
     */
    private static void initSession(Context context, String appId, String channel, String version,
                                    String env, boolean isPrivacyEnabled) {
        sessionInfo = new DeviceInfo();
        sessionInfo.setAppId(appId);
        sessionInfo.setDeviceId(DeviceInfoUtil.getDeviceUuid(context));
        sessionInfo.setSessionId(UUID.randomUUID().toString());
        if (isPrivacyEnabled) {
            sessionInfo.setSubChannel(DeviceInfoUtil.getDeviceId(context));
        }
        sessionInfo.setOs(AnalyticsConstants.PLATFORM_ANDROID);
        sessionInfo.setOsVersion(DeviceInfoUtil.getOsVersion());
        sessionInfo.setManufacturer(ProxyProxyField.proxyBrand);
        sessionInfo.setModel(Build.MODEL);
        sessionInfo.setChannel(channel);
        sessionInfo.setAppVersion(version);
        sessionInfo.setEnvironment(env);
    }

    /**
     * The helper is created once, but the writable database is fetched again on every call. The
     * application context is used throughout so that a shorter-lived context passed in is not
     * held. isFlavor feeds both the session environment and debugMode.
     */
    public static void init(Context context, String appId, String channel, String version,
                            String uid, String deviceId,
                            boolean isFlavor, boolean isPrivacyEnabled) {
        if (dbHelper == null) {
            dbHelper = new AnalyticsDbHelper(context.getApplicationContext());
        }
        database = dbHelper.getWritableDatabase();
        appContext = context.getApplicationContext();
        TimerReporter.getInstance().init(executor, context.getApplicationContext());
        initSession(context.getApplicationContext(), appId, channel, version,
                DeviceInfoUtil.getBuildFlavor(isFlavor),
                isPrivacyEnabled);
        AnalyticsConstants.userId = uid;
        AnalyticsConstants.deviceId = deviceId;
        setAnalyticsEnabled(isFlavor);
    }

    /**
     * Defaults isPrivacyEnabled to true, so the session sub-channel gets the device id.
     */
    public static void init(Context context, String appId, String channel, String version, String uid, String deviceId,
                            boolean isFlavor) {
        init(context, appId, channel, version, uid, deviceId, isFlavor, true);
    }

    /**
     * Returns the same field as getDatabaseInstance; it is null until init runs.
     */
    public static SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * 批量保存report
     *
     * @param reports
     */
    public static void saveReports(List<ReportEntity> reports) {
        ReportStore.getInstance().saveReports(reports);
    }

    /**
     * 大小写匹配
     */
    public static String normalizeApi(String api) {
        if (TextUtils.isEmpty(api)) {
            return "";
        }
        // Matches the HTTP method at the end of a constant: "GET" gives "_api_get".
        String suffix = "_" + api.toLowerCase();
        if (AnalyticsConstants.API_GET.endsWith(suffix)) {
            return AnalyticsConstants.API_GET;
        } else if (AnalyticsConstants.API_POST.endsWith(suffix)) {
            return AnalyticsConstants.API_POST;
        } else if (AnalyticsConstants.API_DELETE.endsWith(suffix)) {
            return AnalyticsConstants.API_DELETE;
        } else if (AnalyticsConstants.API_PUT.endsWith(suffix)) {
            return AnalyticsConstants.API_PUT;
        } else {
            return api;
        }
    }

    /**
     * Writes the same fields that init sets and leaves the session sub-channel alone.
     */
    public static void setAppInfo(String userId, String deviceId) {
        AnalyticsConstants.userId = userId;
        AnalyticsConstants.deviceId = deviceId;
    }

    /**
     * Removes reports that have been uploaded.
     */
    public static void deleteReports(List<ReportEntity> reports) {
        ReportStore.getInstance().deleteReports(reports);
    }

    /**
     * Runs on the caller's thread; sendReport reaches it from the executor.
     */
    public static void saveReport(ReportEntity entity) {
        ReportStore.getInstance().saveReport(entity);
    }

    public static boolean isEnabled() {
        return enabled;
    }
    public static Context getAppContext() {
        return appContext;
    }

    public static DeviceInfo getSessionInfo() {
        return sessionInfo;
    }

    public static SQLiteDatabase getDatabaseInstance() {
        return database;
    }
}
