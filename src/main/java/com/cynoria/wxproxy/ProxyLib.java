package com.cynoria.wxproxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class ProxyLib {
    /**
     * The A and B option sets reuse the values 1 to 3, so a bare int does not tell which set it
     * came from.
     */
    public static final int OPTION_ONE_A = 1;
    public static final int OPTION_TWO_A = 2;
    public static final int OPTION_THREE_A = 3;
    public static final int OPTION_FOUR = 4;

    public static final int OPTION_ONE_B = 1;
    public static final int OPTION_TWO_B = 2;
    public static final int OPTION_THREE_B = 3;

    private static final String LIBRARY_NAME = "wxproxy";
    private static final String[] DEPENDENCE_LIBRARY = {"libwxhplibrary"};
    private static final String TAG = "ProxyLib";
    private static boolean loaded;

    /**
     * Parsed from the literal "false", so the internal-storage branch runs only if this value is
     * changed.
     */
    private static Boolean debug = Boolean.valueOf("false");

    public static native int setCustomHeaders(String headers_json_array);

    /**
     * Selects which transport to use.
     * @param dns_host_addr the dns address for dns transport. Send null to disable dns transport.
     * @param dns_over_socks destination to connect to socks proxy. Send null to skip socks use.
     * @param socks_useranme username for authorisation at socks proxy.
     * @param socks_password password for authorisation at socks proxy. If one of [dns_over_socks, socks_useranme, socks_password]
     *                      is null socks proxy will not be used.
     * @param socks_auth_needed whether auth segment is needed to auth at socks proxy.
     */
    public static native void runProxy(String dns_host_addr, String dns_over_socks, String socks_useranme, String socks_password,
                                       int socks_auth_needed, int proxy_mode);

    /**
     * Triggers reset of transport. Needed to reflect situation where currently used transport cannot operate any more e.g. because new IP address was asigned
     * to the device.
     */
    public static native void resetTransport();

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    static public void loadLibrary(Context context) {
        // Returns early only after a successful load; a failed attempt leaves loaded false, so the
        // next call tries again.
        if (loaded) return;

        // Loads from the files dir under "/lib/<abi>/", e.g.
        // ".../files/lib/arm64-v8a/libwxproxy.so", trying the primary ABI and then the secondary
        // one; the first ABI whose main library loads wins.
        if (debug) {
            // Get device architecture
            String[] supportedAbis = {Build.CPU_ABI, Build.CPU_ABI2};
            for (String abi : supportedAbis) {
                if (abi != null && !abi.isEmpty()) {
                    try {
                        try {
                            // Attempt to load the library from the internal storage
                            for (String libName: DEPENDENCE_LIBRARY) {
                                String externalLibPath = context.getFilesDir().getAbsolutePath() + "/lib/" + abi + "/" + libName + ".so";
                                System.load(externalLibPath);
                                Log.d(TAG, "Dependence library loaded successfully from: " + externalLibPath);
                            }
                        } catch (Throwable exception) {
                            // A missing dependency only logs a warning; the main library is still
                            // attempted for this ABI.
                            Log.w(TAG, "Failed to load dependence library from " + abi + ": " + exception.getLocalizedMessage());
                        }

                        String externalLibPath = context.getFilesDir().getAbsolutePath() + "/lib/" + abi + "/lib" + LIBRARY_NAME + ".so";
                        System.load(externalLibPath);
                        Log.d(TAG, "Library loaded successfully from: " + externalLibPath);
                        // Set only after System.load succeeds, so any failure falls through to the
                        // APK copy below.
                        loaded = true;
                        break;
                    } catch (Throwable exception) {
                        Log.e(TAG, "Failed to load library from " + abi + ": " + exception.getLocalizedMessage());
                    }
                }
            }
        }

        // Fallback to the library bundled in the APK; if this also fails, loaded stays false.
        if (!loaded) {
            // If loading from internal storage fails, attempt to load from the APK
            try {
                System.loadLibrary(LIBRARY_NAME);
                if (debug) Log.d(TAG, "Library loaded successfully from APK.");
                loaded = true;
            } catch (Throwable exception) {
                Log.e(TAG, "Failed to load library from APK: " + exception.getLocalizedMessage());
            }
        }
    }
}
