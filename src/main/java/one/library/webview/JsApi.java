/*
 * Each @JavascriptInterface method reads its msg as a string or a JSONObject and posts the real
 * work to the UI thread. Title-bar changes go to the activity when it is a TitleHost. The
 * back-handler name goes to the listener from setBackHandlerListener. closeWindow calls
 * WebBridge's finish. When the activity is not a TitleHost, title calls are dropped without an
 * error.
 */
package one.library.webview;

import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;

import org.json.JSONObject;

import unnamed.NonNull;
import unnamed.Nullable;
import unnamed.TitleHost;

import wendu.dsbridge.DWebView;

/**
 * The JS API pages call through DSBridge (default namespace): the host's title bar (TitleHost),
 * the name of the page's back handler, and closing the page. Apps extend it and hand it out
 * through WebBridgeManager.WebDelegate.createJsApi. Page calls arrive off the UI thread, so each
 * one is run on it.
 */
public class JsApi<A extends AppCompatActivity> extends WebBridge<A> {
    @Nullable
    private BackHandlerListener backHandlerListener;

    public JsApi(@NonNull A activity, @NonNull DWebView webView) {
        super(activity, webView);
    }

    /** Told the new name when the page renames its back handler. */
    public void setBackHandlerListener(@Nullable BackHandlerListener listener) {
        backHandlerListener = listener;
    }

    /** msg: the title. */
    @JavascriptInterface
    public void setTitle(Object msg) {
        // String.valueOf turns a non-string msg into its text, so a null msg becomes the title
        // "null".
        withTitleHost(host -> host.setTitleText(String.valueOf(msg)));
    }

    /** msg: {title, color}. */
    @JavascriptInterface
    public void setTitleAndColor(Object msg) {
        // A msg that is not a JSONObject becomes an empty object, so title and color read as empty
        // strings.
        JSONObject args = toJson(msg);
        withTitleHost(host -> host.setTitleAndColorText(args.optString("title"), args.optString("color")));
    }

    /** msg: {title, icon, color, index, handler}; a click calls the page's handler. */
    @JavascriptInterface
    public void setRightBtn(Object msg) {
        JSONObject args = toJson(msg);
        // This JsApi is passed as the target for clicks. A missing index reads as 0 and missing
        // strings as empty.
        withTitleHost(host -> host.setRightBtn(args.optString("title"), args.optString("icon"),
                args.optString("color"), args.optInt("index"), args.optString("handler"), this));
    }

    @JavascriptInterface
    public void clearRightBtn(Object msg) {
        withTitleHost(TitleHost::clearRightBtn);
    }

    /** msg: the name of the JS method that back presses go to from now on. */
    @JavascriptInterface
    public void setBackHandler(Object msg) {
        // The listener is read once into a local, so the one checked for null is the one the
        // posted task calls, even if it is replaced in between.
        BackHandlerListener listener = backHandlerListener;
        if (listener != null && msg != null) {
            // A null msg is ignored; anything else is turned into its text.
            getActivity().runOnUiThread(() -> listener.onResult(String.valueOf(msg)));
        }
    }

    @JavascriptInterface
    public void closeWindow(Object msg) {
        // finish is posted like the other calls, so it runs on the UI thread.
        getActivity().runOnUiThread(this::finish);
    }

    private void withTitleHost(Consumer<TitleHost> action) {
        A activity = getActivity();
        // An activity that is not a TitleHost drops the call.
        if (activity instanceof TitleHost) {
            activity.runOnUiThread(() -> {
                // isSafe is checked when the posted task runs, not when it is posted, because the
                // activity can change state in between.
                if (isSafe(activity)) action.accept((TitleHost) activity);
            });
        }
    }

    private static JSONObject toJson(Object msg) {
        return msg instanceof JSONObject ? (JSONObject) msg : new JSONObject();
    }
}
