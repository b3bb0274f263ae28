/*
 * Runnable that, when stored cookie data is non-empty, wraps it in a CookieRecord and syncs it;
 * any exception is logged, not thrown.
 */
package unnamed;

import android.text.TextUtils;

import anet.channel.util.ALog;

public final class CookieSyncTask implements Runnable {
    @Override
    public final void run() {
        try {
            if (!TextUtils.isEmpty(CookieStore.getCookieData())) {
                CookieStore.sync(new CookieStore.CookieRecord(CookieStore.getCookieData()));
            }
        } catch (Exception e) {
            ALog.e("anet.CookieManager", "", null, e, new Object[0]);
        }
    }
}
