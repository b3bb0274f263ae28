// Stand-in for the Youzan shop SDK (com.youzan.androidsdk.YouzanSDK): its shop sign-in service is not here.
package com.youzan.androidsdk;

import android.content.Context;
import android.webkit.WebStorage;

public final class YouzanSDK {

    private YouzanSDK() {
    }

    /** Signs the shop user out: drops the web storage where the shop pages keep their session. */
    public static void userLogout(Context context) {
        WebStorage.getInstance().deleteAllData();
    }
}
