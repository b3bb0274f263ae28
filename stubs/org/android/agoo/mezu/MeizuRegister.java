// Stand-in for Umeng's Meizu push channel (org.android.agoo.mezu); the vendor's push service is not here.
package org.android.agoo.mezu;

import android.app.Application;
import android.os.Build;
import android.util.Log;

public class MeizuRegister {
    /** The channel registers only on a Meizu device; elsewhere Umeng's own channel carries pushes. */
    public static void register(Application application, String appId, String appKey) {
        if (!("meizu".equalsIgnoreCase(Build.MANUFACTURER))) {
            Log.i("MeizuRegister", "not a Meizu device, channel not registered");
            return;
        }
        Log.w("MeizuRegister", "Flyme Push service not available, channel not registered");
    }
}
