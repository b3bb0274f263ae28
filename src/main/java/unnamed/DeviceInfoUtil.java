/*
 * Static helpers that report on the device, its network, the app and the locale, plus two string
 * helpers that split a URL at its query. The network checks read the ConnectivityManager's active
 * NetworkInfo, with its type and connection flag read through PrivacyProxyNetworkInfo.Proxy.
 * getNetworkType combines isNetworkConnected, isWifiAvailable and isMobileAvailable into one
 * label. The device UUID is built from build-string lengths and the serial, or ANDROID_ID when no
 * serial is available. The class keeps no state; logging only reads AnalyticsConstants.debugMode.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.cynoria.android.privacy.PrivacyProxyCall;
import com.cynoria.android.privacy.PrivacyProxyNetworkInfo;
import com.cynoria.android.privacy.ProxyProxyField;

import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

public final class DeviceInfoUtil {
    //基础信息
    public static boolean isWifiActive(Context context) {
        // A null manager gives false. Any exception from reading the type also gives false instead
        // of reaching the caller.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            try {
                return PrivacyProxyNetworkInfo.Proxy.getType(cm.getActiveNetworkInfo())
                        == ConnectivityManager.TYPE_WIFI;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public static boolean isWifiAvailable(Context context) {
        boolean isAvailable = false;
        // A null active network, a non-WIFI type or an unavailable network each give false.
        NetworkInfo activeInfo = getActiveNetworkInfo(context);
        if (activeInfo != null
                && PrivacyProxyNetworkInfo.Proxy.getType(activeInfo) == ConnectivityManager.TYPE_WIFI
                && activeInfo.isAvailable()) {
            isAvailable = true;
        }
        return isAvailable;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Both the proxy's isConnected and a state of exactly CONNECTED are required before
            // this returns true.
            if (networkInfo != null && PrivacyProxyNetworkInfo.Proxy.isConnected(networkInfo)
                    && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMobileAvailable(Context context) {
        boolean isAvailable = false;
        // Mirrors isWifiAvailable, but for TYPE_MOBILE.
        NetworkInfo activeInfo = getActiveNetworkInfo(context);
        if (activeInfo != null && PrivacyProxyNetworkInfo.Proxy.getType(activeInfo) == ConnectivityManager.TYPE_MOBILE
                && activeInfo.isAvailable()) {
            isAvailable = true;
        }
        return isAvailable;
    }

    public static String getDeviceId(Context context) {
        // Device ID and device UUID are the same value.
        return getDeviceUuid(context);
    }


    /**
     * 由设备硬件信息与序列号（不可用时用 ANDROID_ID）生成设备 UUID
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceUuid(Context context) {
        // The string is "35" followed by eight digits, each the length of one build string mod 10,
        // so it always has ten characters. For example, a MODEL of "Model 7" (7 characters) adds
        // the digit 7.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (ProxyProxyField.proxyBrand.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10) + (Build.FINGERPRINT.length() % 10);

        String serial = null;
        try {
            // From API O onward the serial comes from the proxy getSerial call. Older releases
            // read the static Build.SERIAL field by reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = PrivacyProxyCall.Proxy.getSerial();
            } else {
                serial = Build.class.getField("SERIAL").get(null).toString();
            }
            // The literal "unknown" is replaced by ANDROID_ID, so devices that hide the serial
            // still get a per-device value.
            if (TextUtils.equals("unknown", serial)) {
                serial = PrivacyProxyCall.Proxy.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // The short string's hashCode becomes the most significant 64 bits and the serial's
            // hashCode the least, each int sign-extended. If serial is null here, the call throws
            // and the catch block builds the UUID instead.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString().toUpperCase();
        } catch (Exception e) {
            // Every failure above lands here and uses ANDROID_ID. Objects.hashCode turns a null
            // into 0, so a UUID is still returned.
            serial = PrivacyProxyCall.Proxy.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return new UUID(m_szDevIDShort.hashCode(), Objects.hashCode(serial)).toString().toUpperCase();
        }
    }

    public static String getTimeZoneId() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID();
    }

    public static String getOsVersion() {
        StringBuilder sb = new StringBuilder();
        // Only the release string is returned, for example "13", without the SDK level.
        sb.append(android.os.Build.VERSION.RELEASE);
        return sb.toString();
    }

    public static String getDeviceModel() {
        StringBuilder sb = new StringBuilder();
        // Brand, one space, then model, for example "Brand Model".
        sb.append(ProxyProxyField.proxyBrand);
        sb.append(" ");
        sb.append(android.os.Build.MODEL);
        return sb.toString();
    }

    public static String getDeviceBrand() {
        return ProxyProxyField.proxyBrand;
    }


    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Returns everything after the first "?". For "a/b?x=1&y=2" that is "x=1&y=2". A null or empty
     * path, or one with no "?", gives "".
     */
    public static String getQueryString(String path) {
        String target = "";
        if (TextUtils.isEmpty(path)) {
            return target;
        }
        if (path.contains("?")) {
            target = path.substring(path.indexOf("?") + 1);
        }
        return target;
    }

    public static String getUrlPathWithoutQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.trim();
        url = url.replaceFirst("^https?://", "");
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("?")) {
            return url.substring(0, url.indexOf("?"));
        } else {
            return url;
        }
    }


    public static String getAppVersionName(Context ctx) {

        String versionName = "UNKNOWN";

        try {
            // Only NameNotFoundException is caught; it leaves "UNKNOWN". Any other exception
            // reaches the caller.
            versionName = PrivacyProxyCall.Proxy.getPackageInfo(ctx.getPackageManager(), ctx.getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static String getNetworkType(Context context) {
        // "null" is a literal string, returned when isNetworkConnected is false. A connection that
        // is neither an available WIFI nor an available mobile network gives "unknow".
        String netstate = "null";
        if (isNetworkConnected(context)) {
            if (isWifiAvailable(context)) {
                netstate = "wifi";
            } else if (isMobileAvailable(context)) {
                netstate = "mobile";
            } else {
                netstate = "unknow";
            }
        }

        return netstate;
    }

    /**
     * Shared by isWifiAvailable and isMobileAvailable. The result is null when there is no active
     * network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo();
    }

    public static void logVerbose(String tag, String message) {
        // Nothing is logged unless debug mode is on. Tags get the prefix "ala_".
        if (AnalyticsConstants.debugMode) {
            Log.v("ala_" + tag, message);
        }
    }

    public static String getBuildFlavor(boolean product) {
        // true maps to "product" and false to "develop".
        if(product){
            return  "product";
        }else{
            return "develop";
        }
    }
}
