// Stand-in for Umeng's OPPO push channel (org.android.agoo.oppo); the vendor's push service is not here.
package org.android.agoo.oppo;

import android.app.Application;
import android.os.Build;
import android.util.Log;

public class OppoRegister {
    /** The channel registers only on a OPPO device; elsewhere Umeng's own channel carries pushes. */
    public static void register(Application application, String appId, String appKey) {
        if (!("oppo".equalsIgnoreCase(Build.MANUFACTURER) || "realme".equalsIgnoreCase(Build.MANUFACTURER) || "oneplus".equalsIgnoreCase(Build.MANUFACTURER))) {
            Log.i("OppoRegister", "not a OPPO device, channel not registered");
            return;
        }
        Log.w("OppoRegister", "OPPO Push service not available, channel not registered");
    }
}
