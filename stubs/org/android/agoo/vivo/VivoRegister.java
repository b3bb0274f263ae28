// Stand-in for Umeng's vivo push channel (org.android.agoo.vivo); the vendor's push service is not here.
package org.android.agoo.vivo;

import android.app.Application;
import android.os.Build;
import android.util.Log;

public class VivoRegister {
    /** The channel registers only on a vivo device; elsewhere Umeng's own channel carries pushes. */
    public static void register(Application application) {
        if (!("vivo".equalsIgnoreCase(Build.MANUFACTURER))) {
            Log.i("VivoRegister", "not a vivo device, channel not registered");
            return;
        }
        Log.w("VivoRegister", "vivo Push service not available, channel not registered");
    }
}
