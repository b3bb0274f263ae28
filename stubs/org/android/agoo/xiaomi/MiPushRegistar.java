// Stand-in for Umeng's Xiaomi push channel (org.android.agoo.xiaomi); the vendor's push service is not here.
package org.android.agoo.xiaomi;

import android.app.Application;
import android.os.Build;
import android.util.Log;

public class MiPushRegistar {
    /** The channel registers only on a Xiaomi device; elsewhere Umeng's own channel carries pushes. */
    public static void register(Application application, String appId, String appKey) {
        if (!("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "redmi".equalsIgnoreCase(Build.MANUFACTURER))) {
            Log.i("MiPushRegistar", "not a Xiaomi device, channel not registered");
            return;
        }
        Log.w("MiPushRegistar", "MiPush service not available, channel not registered");
    }
}
