/*
 * Collects share-platform credentials and switches through a chained Builder. Its build() writes
 * them into one static map and returns an instance that holds only the app key, channel and debug
 * flag. The static map is process-wide: each build() clears and refills it, so the most recently
 * built configuration is the one later read. ShareInitializer reads platform credentials from that
 * map, not from the instance, so build() must run before initialization for any platform to be
 * configured.
 */
package one.library.share;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import java.util.Map;

import unnamed.Logger;

/**
 * 分享配置
 *
 */
@SuppressWarnings("unused")
public class ShareConfig {

    private static final String TAG = "ShareConfig";

    /**
     * Shared by every ShareConfig and replaced wholesale by Builder.build(). It holds Boolean
     * switches, a Pair of id and secret for wechat and qq, and a nested map for sina.
     */
    private static final Map<String, Object> configs = new ArrayMap<>();// 保存配置

    /**
     * Used as top-level map keys for each platform's credential entry; the sina value is also
     * reused as a key inside sina's own nested map.
     */
    public static final String wechatPlatform = "wechat";
    public static final String qqPlatform = "qq";
    public static final String sinaPlatform = "sina";

    /**
     * Keys for the Boolean switches, which build() stores whether or not they were set, defaulting
     * to false.
     */
    public static final String wechatInstallCheckKey = "wechat_install_check";
    public static final String qqInstallCheckKey = "qq_install_check";
    public static final String qqZoneInstallCheckKey = "qq_zone_install_check";
    public static final String sinaInstallCheckKey = "sina_install_check";
    /**
     * Key inside the nested sina map, not in the top-level map.
     */
    public static final String sinaRedirectUrlKey = "sina_redirect_url";
    public static final String showCancelButtonKey = "is_show_cancel_button";

    /**
     * Per-instance values that ShareInitializer passes to UMConfigure; unlike platform credentials
     * they are not kept in the static map.
     */
    private String appKey;
    private String channel;
    private boolean debugMode;

    /**
     * 获取全部配置，以平台的key（如："wechat"）保存
     */
    public static Map<String, Object> getConfigs() {
        // Returns the live static map itself, so callers that modify it change what
        // ShareInitializer later reads.
        return configs;
    }

    /**
     * 获取配置（不安全）
     */
    public static Map getRawConfigs() {
        // Same map as getConfigs() but raw-typed, so callers cast values themselves;
        // ShareInitializer relies on this for its Pair and ArrayMap casts.
        return configs;
    }

    /**
     * Private so instances come only from Builder.build().
     */
    private ShareConfig() {
    }

    public static class Builder {

        private String umengAppKey;
        private String channel;
        private String wechatAppId;
        private String wechatSecretKey;
        private String sinaAppId;
        private String sinaSecretKey;
        private String qqAppId;
        private String qqSecretKey;
        private String sinaRedirectUrl;

        private boolean wechatInstallCheck;
        private boolean qqInstallCheck;
        private boolean qqZoneInstallCheck;
        private boolean sinaInstallCheck;
        private boolean showCancelButton;
        private boolean debugMode;

        public Builder setWechatInstallCheck(boolean wechatInstallCheck) {
            this.wechatInstallCheck = wechatInstallCheck;
            return this;
        }

        /**
         * Both values are stored even when empty; the warning is the only feedback, and build()
         * then leaves out the wechat entry. For example, setWechat("id", "") logs a warning and
         * WeChat is never configured.
         */
        public Builder setWechat(String weixinAppId, String weixinSecretKey) {
            this.wechatAppId = weixinAppId;
            this.wechatSecretKey = weixinSecretKey;
            if (TextUtils.isEmpty(weixinAppId) || TextUtils.isEmpty(weixinSecretKey)) {
                Logger.warn(TAG, "setWeixinAppIdSecretKey called, but params is null or empty");
            }
            return this;
        }

        public Builder setUmengAppKey(String umengAppKey) {
            this.umengAppKey = umengAppKey;
            if (TextUtils.isEmpty(umengAppKey)) {
                Logger.warn(TAG, "setUmengAppKey called, but params is null or empty");
            }
            return this;
        }

        /**
         * The redirect URL is not checked; it is kept only if the app id and secret are both
         * non-empty at build time, and may then be stored as null.
         */
        public Builder setSina(String sinaAppId, String sinaSecretKey, String sinaRedirectUrl) {
            this.sinaAppId = sinaAppId;
            this.sinaSecretKey = sinaSecretKey;
            if (TextUtils.isEmpty(sinaAppId) || TextUtils.isEmpty(sinaSecretKey)) {
                Logger.warn(TAG, "setSinaShareConfig called, but params is null or empty");
            }
            this.sinaRedirectUrl = sinaRedirectUrl;
            return this;
        }

        public Builder setSinaInstallCheck(boolean sinaInstallCheck) {
            this.sinaInstallCheck = sinaInstallCheck;
            return this;
        }

        public Builder setQqZoneInstallCheck(boolean qqZoneInstallCheck) {
            this.qqZoneInstallCheck = qqZoneInstallCheck;
            return this;
        }

        public Builder setQqInstallCheck(boolean qqInstallCheck) {
            this.qqInstallCheck = qqInstallCheck;
            return this;
        }

        public Builder setQq(String qqAppId, String qqSecretKey) {
            this.qqAppId = qqAppId;
            this.qqSecretKey = qqSecretKey;
            if (TextUtils.isEmpty(qqAppId) || TextUtils.isEmpty(qqSecretKey)) {
                Logger.warn(TAG, "setQQAppIdSecretKey called, but params is null or empty");
            }
            return this;
        }

        public Builder setShowCancelButton(boolean isShowCancelButton) {
            this.showCancelButton = isShowCancelButton;
            return this;
        }

        /**
         * Turns on the share SDK's log (ShareInitializer), as a debuggable build does.
         */
        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Copies key, channel and debug flag into the new instance, then builds a fresh map and
         * swaps it into the static map.
         */
        public ShareConfig build() {
            ShareConfig result = new ShareConfig();
            result.channel = channel;
            result.appKey = umengAppKey;
            result.debugMode = debugMode;

            // Filled separately so the shared map is cleared only once the new contents are ready.
            Map<String, Object> configs = new ArrayMap<>();
            // These five switches are always put, so this map is never empty and the
            // clear-and-replace below runs on every build.
            configs.put(wechatInstallCheckKey, wechatInstallCheck);
            configs.put(qqInstallCheckKey, qqInstallCheck);
            configs.put(qqZoneInstallCheckKey, qqZoneInstallCheck);
            configs.put(sinaInstallCheckKey, sinaInstallCheck);
            configs.put(showCancelButtonKey, showCancelButton);
            // A platform entry exists only when both its id and secret are non-empty;
            // ShareInitializer treats a missing entry as a platform to skip.
            if (!TextUtils.isEmpty(wechatAppId) && !TextUtils.isEmpty(wechatSecretKey)) {
                configs.put(wechatPlatform, Pair.create(wechatAppId, wechatSecretKey));
            }
            if (!TextUtils.isEmpty(qqAppId) && !TextUtils.isEmpty(qqSecretKey)) {
                configs.put(qqPlatform, Pair.create(qqAppId, qqSecretKey));
            }
            // Sina needs a third value, so it gets a nested ArrayMap holding its Pair under the
            // sina key plus the redirect URL.
            if (!TextUtils.isEmpty(sinaAppId) && !TextUtils.isEmpty(sinaSecretKey)) {
                Map<String, Object> sinaConfig = new ArrayMap<>();
                sinaConfig.put(sinaRedirectUrlKey, sinaRedirectUrl);
                sinaConfig.put(sinaPlatform, Pair.create(sinaAppId, sinaSecretKey));
                configs.put(sinaPlatform, sinaConfig);
            }
            if (!configs.isEmpty()) {
                // Clearing first drops platforms left over from an earlier build that this builder
                // did not set.
                ShareConfig.getConfigs().clear();
                ShareConfig.getConfigs().putAll(configs);
            }
            return result;
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
