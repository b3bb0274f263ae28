/*
 * Shared analytics settings: fixed labels, keys and database and table names, plus mutable static
 * fields such as appId, channel, userId, deviceId and debugMode that AnalyticsTracker writes in
 * configure, init and setAppInfo. These values are process-wide and are read wherever the
 * analytics code needs them.
 */
package unnamed;

public final class AnalyticsConstants {

    public static final String APP_TYPE = "app";
    public static final String SDK_PLATFORM = "Android";
    public final static String PLATFORM_ANDROID = "Android";
    public static final int REPORT_TYPE_DEFAULT = 1;
    /**
     * Set by AnalyticsTracker.configure and copied into every call record that sendEvent builds.
     */
    public static String appId;
    public static String channel;
    /**
     * Written by AnalyticsTracker.init and setAppInfo; setUserId does not touch it.
     */
    public static String userId;
    public static String deviceId;
    /**
     * Holds the inverse of the flag given to AnalyticsTracker.setAnalyticsEnabled, which init
     * calls with isFlavor, so isFlavor true gives debugMode false.
     */
    public static boolean debugMode;


    public static final String ENV_DEVELOP = "develop";
    public static final String ENV_ALA = "ala";
    public static final String ENV_PRODUCT = "product";

    /**
     * normalizeApi matches a lowercased input against the end of these values, so they should stay
     * lowercase.
     */
    public static final String API_GET = "_api_get";
    public static final String API_POST = "_api_post";
    public static final String API_PUT = "_api_put";
    public static final String API_DELETE = "_api_delete";
    /**
     * Upload endpoints of the analytics server: settings (system properties
     * "analytics.report_url" and "analytics.call_record_url"), on this machine unless set.
     */
    public static String API_BASE_URL = System.getProperty("analytics.report_url",
            "http://127.0.0.1:8090/analytics/report");
    public static String API_CALL_RECORD_URL = System.getProperty("analytics.call_record_url",
            "http://127.0.0.1:8090/analytics/call_record");
    public static boolean uploadEnabled = true;
    public static int batchSize = 10;
    public static final String MODULE_KEY = "module";
    public static final String PAGE_NAME_KEY = "page_name";
    public static final String DURATION_KEY = "duration";
    public static final String DATABASE_NAME = "one_analytics.db";
    public static final String FIELD_REPORT_TYPE = "FIELD_REPORT";
    public static final String FIELD_EVENT_TYPE = "FIELD_EVENT";
    public static final String TABLE_REPORT_NAME = "TABLE_REPORT";
}
