// Stand-in for the Youzan SDK's shop browser (com.youzan.androidsdk.basic.YouzanBrowser): a WebView.
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class YouzanBrowser extends WebView {
    public YouzanBrowser(Context context) {
        super(context);
        // Shop pages run scripts and keep their state in DOM storage; links open in this view.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
