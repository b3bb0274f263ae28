/*
 * Writes each record at info level under one fixed tag as "funName: msg".
 */
package unnamed;

import android.util.Log;

/** Prints recorded privacy calls to logcat. */
public class ConsolePrinter implements LogPrinter {
    private static final String TAG = "PrivacySentry";

    @Override
    public void log(String funName, String msg) {
        Log.i(TAG, funName + ": " + msg);
    }
}
