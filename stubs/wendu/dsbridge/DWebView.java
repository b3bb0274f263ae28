// Stand-in for DSBridge's wendu.dsbridge.DWebView: a WebView with a registry of JS objects by namespace.
package wendu.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A page calls {@code _dsbridge.call("namespace.method", "{\"data\":arg}")} (what dsbridge.js
 * sends) and gets {@code {"code":0,"data":ret}} back from the object's {@code @JavascriptInterface}
 * method {@code method(Object)}; code -1 means no such object or method. Native-to-JS calls run a
 * handler the page registered with dsBridge.register (window._dsf) through evaluateJavascript.
 */
public class DWebView extends WebView {
    private static final String BRIDGE_NAME = "_dsbridge";
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private JavascriptCloseWindowListener javascriptCloseWindowListener;
    // Recorded only: JS dialogs are left to the WebChromeClient the app sets.
    private boolean alertBoxBlock = true;

    public interface JavascriptCloseWindowListener {
        /** @return true to close the page (the activity goes back), false to keep it */
        boolean onClose();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return dispatch(methodName, argStr);
            }
        }, BRIDGE_NAME);
        addJavascriptObject(new InnerJavascriptInterface(), "_dsb");
    }

    /** A null namespace is the default one (methods called without a prefix). */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) namespace = "";
        if (object != null) javaScriptNamespaceInterfaces.put(namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        if (namespace == null) namespace = "";
        javaScriptNamespaceInterfaces.remove(namespace);
    }

    public <T> void callHandler(String method, Object[] args, final OnReturnValue<T> handler) {
        JSONArray jsArgs = new JSONArray();
        if (args != null) {
            for (Object arg : args) jsArgs.put(JSONObject.wrap(arg));
        }
        // Calls window._dsf directly, while DSBridge sends the call through
        // window._handleMessageFromNative and takes the answer back through _dsb.returnValue,
        // which also carries the answers of asynchronous handlers.
        final String script = "(function(){var f=(window._dsf||{})[" + JSONObject.quote(method) + "];"
                + "return typeof f=='function'?f.apply(window," + jsArgs + "):null;})()";
        runOnMainThread(() -> evaluateJavascript(script, handler == null ? null : value -> handler.onValue(parse(value))));
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    public void hasJavascriptMethod(String handlerName, final OnReturnValue<Boolean> existCallback) {
        final String script = "typeof (window._dsf||{})[" + JSONObject.quote(handlerName) + "]=='function'";
        runOnMainThread(() -> evaluateJavascript(script, value -> existCallback.onValue(Boolean.TRUE.equals(parse(value)))));
    }

    public void disableJavascriptDialogBlock(boolean disable) {
        alertBoxBlock = !disable;
    }

    public void setJavascriptCloseWindowListener(JavascriptCloseWindowListener listener) {
        javascriptCloseWindowListener = listener;
    }

    private String dispatch(String methodName, String argStr) {
        String namespace = "";
        int pos = methodName.lastIndexOf('.');
        if (pos != -1) {
            namespace = methodName.substring(0, pos);
            methodName = methodName.substring(pos + 1);
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            Object jsb = javaScriptNamespaceInterfaces.get(namespace);
            if (jsb == null) return ret.toString();
            // Only the one-argument form is looked up, while DSBridge also finds method(Object,
            // CompletionHandler) for asynchronous calls that pass a callback.
            Method method = jsb.getClass().getMethod(methodName, Object.class);
            if (!method.isAnnotationPresent(JavascriptInterface.class)) return ret.toString();
            method.setAccessible(true);
            Object arg = argStr == null ? null : new JSONObject(argStr).opt("data");
            Object data = method.invoke(jsb, arg);
            ret.put("code", 0);
            ret.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    // evaluateJavascript answers with a JSON literal; JS null and undefined come back as null.
    @SuppressWarnings("unchecked")
    private static <T> T parse(String value) {
        if (value == null) return null;
        try {
            Object parsed = new JSONTokener(value).nextValue();
            return parsed == JSONObject.NULL ? null : (T) parsed;
        } catch (Exception e) {
            return (T) value;
        }
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * Only closePage is here, while DSBridge's inner object also answers dsbridge.js calls such as
     * hasNativeMethod, dsinit and returnValue; in this stub those calls fail the method lookup and
     * get code -1.
     */
    private class InnerJavascriptInterface {
        // dsbridge.js sends window.close() here.
        @JavascriptInterface
        public void closePage(Object arg) {
            runOnMainThread(() -> {
                if (javascriptCloseWindowListener == null || javascriptCloseWindowListener.onClose()) {
                    Context context = getContext();
                    if (context instanceof Activity) ((Activity) context).onBackPressed();
                }
            });
        }
    }
}
