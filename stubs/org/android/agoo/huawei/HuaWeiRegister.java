// Stand-in for Umeng's Huawei push channel (org.android.agoo.huawei); the vendor's push service is not here.
package org.android.agoo.huawei;

import android.app.Application;
import android.os.Build;
import android.util.Log;

public class HuaWeiRegister {
    /** The channel registers only on a Huawei device; elsewhere Umeng's own channel carries pushes. */
    public static void register(Application application) {
        if (!("huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER))) {
            Log.i("HuaWeiRegister", "not a Huawei device, channel not registered");
            return;
        }
        Log.w("HuaWeiRegister", "HMS Push service not available, channel not registered");
    }
}
