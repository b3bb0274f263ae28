/*
 * Wraps a DWebView together with its hosting activity and an optional namespace, so callers can
 * invoke JavaScript handlers, query them and end the activity through one object. The callHandler
 * overloads all funnel into the three-argument form, which forwards to the web view with null for
 * whichever of args or callback was left out. The activity, view and namespace are fixed at
 * construction.
 */
package one.library.webview;

import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.NonNull;
import unnamed.Nullable;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class WebBridge<A extends AppCompatActivity> {
    @NonNull
    private final A mActivity;
    @NonNull
    private final DWebView mWebView;
    @Nullable
    private final String mNamespace;

    public WebBridge(@NonNull A activity, @NonNull DWebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
        mNamespace = null;
    }

    public WebBridge(@NonNull A activity, @NonNull DWebView webView, @Nullable String namespace) {
        this.mActivity = activity;
        this.mWebView = webView;
        mNamespace = namespace;
    }

    /**
     * Synchronized on this bridge, so concurrent calls through the same bridge reach the web view
     * one at a time.
     */
    public synchronized <T> void callHandler(final String handlerName, final Object[] args, final OnReturnValue<T> callBack) {
        getWebView().callHandler(handlerName, args, callBack);
    }

    public void callHandler(final String handlerName, final Object[] args) {
        callHandler(handlerName, args, null);
    }

    public <T> void callHandler(final String handlerName, final OnReturnValue<T> callBack) {
        callHandler(handlerName, null, callBack);
    }

    public void hasJavascriptMethod(String handlerName, OnReturnValue<Boolean> callback) {
        getWebView().hasJavascriptMethod(handlerName, callback);
    }

    /**
     * Finishes the activity only while isSafe reports it usable, so a call after destruction does
     * nothing.
     */
    public void finish() {
        if (isSafe(mActivity)) {
            mActivity.finish();
        }
    }

    @NonNull
    public A getActivity() {
        return mActivity;
    }

    @Nullable
    public String getNamespace() {
        return mNamespace;
    }

    @NonNull
    public DWebView getWebView() {
        return mWebView;
    }

    public void onPageStart() {

    }

    public void onPageFinish() {

    }

    /**
     * On API 17 and later the activity counts as usable until it is destroyed. Older levels lack
     * isDestroyed, so there it counts as usable only until finishing starts.
     */
    public boolean isSafe(A activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed();
        } else {
            return !activity.isFinishing();
        }
    }

    public void onWebResume() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void disableJavascriptDialogBlock(boolean disable) {
        getWebView().disableJavascriptDialogBlock(disable);
    }


    public void setJavascriptCloseWindowListener(DWebView.JavascriptCloseWindowListener listener) {
        getWebView().setJavascriptCloseWindowListener(listener);
    }

    public interface BackHandlerListener {
        void onResult(String handlerName);
    }
}
