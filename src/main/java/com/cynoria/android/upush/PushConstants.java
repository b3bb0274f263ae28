/*
 * Holds the resource package name, plus the per-vendor identifiers and keys that UPusher.initUPush
 * passes to the Xiaomi, OPPO and Meizu registrars. The Huawei and Vivo registrations there take no
 * values from here.
 */
package com.cynoria.android.upush;

public class PushConstants {
    /**
     * 资源路径 com.cynoria.android(主包名) + 当前包名
     */
    public static final String RESOURCE_PACKAGE_NAME = "com.cynoria.android.upush";

    /**
     * 小米手机
     */
    public static final String XIAOMI_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_KEY = "YOUR_XIAOMI_APP_KEY";

    /**
     * Oppo手机
     */
    public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";

    /**
     * 魅族手机
     */
    public static final String MEIZU_ID = "YOUR_MEIZU_APP_ID";
    public static final String MEIZU_KEY = "YOUR_MEIZU_APP_KEY";
}
