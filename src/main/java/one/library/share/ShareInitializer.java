/*
 * Starts the UMConfigure SDK from a ShareConfig, then registers each platform whose credentials
 * Builder.build() left in the shared ShareConfig map. Platforms absent from that map are skipped,
 * so build() must run before init().
 */
package one.library.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.ArrayMap;
import android.util.Pair;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * share
 */
@SuppressWarnings("unused")
public class ShareInitializer {

    /**
     * Logging is on when the config asks for it or the app's FLAG_DEBUGGABLE bit is set; a release
     * build with setDebugMode(false) gives flags & FLAG_DEBUGGABLE == 0 and no logs.
     */
    public static void init(Context context, ShareConfig config) {
        // 初始化SDK
        // 设置是否打印log，umeng_appkey，应用市场名称，设备类型，push密钥
        UMConfigure.setLogEnabled(config.isDebugMode()
                || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        UMConfigure.init(context, config.getAppKey(), config.getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE, null);

        Pair appKeys;
        // 初始化微信
        appKeys = (Pair) ShareConfig.getRawConfigs().get(ShareConfig.wechatPlatform);
        if (appKeys != null) {
            // 设置微信AppID、AppSecret及FileProvider
            PlatformConfig.setWeixin((String) appKeys.first, (String) appKeys.second);
            // The authority is the package name plus ".fileprovider", so com.example.app becomes
            // com.example.app.fileprovider; QQ and Sina use the same form.
            PlatformConfig.setWXFileProvider(context.getPackageName() + ".fileprovider");
        }
        // 初始化QQ
        appKeys = (Pair) ShareConfig.getRawConfigs().get(ShareConfig.qqPlatform);
        if (appKeys != null) {
            // 设置QQ平台AppID、AppKey及FileProvider
            PlatformConfig.setQQZone((String) appKeys.first, (String) appKeys.second);
            PlatformConfig.setQQFileProvider(context.getPackageName() + ".fileprovider");
        }
        // 初始化微博：App Key、App Secret、回调地址及FileProvider
        ArrayMap sinaConfig = (ArrayMap) ShareConfig.getRawConfigs().get(ShareConfig.sinaPlatform);
        if (sinaConfig != null) {
            appKeys = (Pair) sinaConfig.get(ShareConfig.sinaPlatform);
            if (appKeys != null) {
                PlatformConfig.setSinaWeibo((String) appKeys.first, (String) appKeys.second, (String) sinaConfig.get(ShareConfig.sinaRedirectUrlKey));
                PlatformConfig.setSinaFileProvider(context.getPackageName() + ".fileprovider");
            }
        }
    }
}
