/*
 * Holds one process-wide web bridge configuration that a WebBridgeBuilder collects and init copies
 * over in a single step. Callers chain the builder's setters, pass the builder to init on the
 * singleton, then read settings through getters that return empty arrays or built-in defaults for
 * anything left unset. App-specific behaviour (host whitelist, current-url lookup, WebSettings
 * changes, scheme handling and JsApi creation) is forwarded to a WebDelegate. Without a delegate
 * those calls do nothing or return false, an empty string or a default JsApi. Nothing checks that
 * init has run before the getters are used.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URI;
import java.util.Iterator;
import java.util.List;

import one.library.webview.JsApi;
import one.library.webview.WebBrowserActivity;

import wendu.dsbridge.DWebView;

public class WebBridgeManager {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile WebBridgeManager bridgeManager;
    private boolean debugMode;
    private WebDelegate delegate;
    private Class<? extends WebBrowserActivity> activityClass;
    private WebViewClient webViewClient;
    private DefaultWebChromeClient webChromeClient;
    private String homeUrl;
    private String[] schemes;
    private String[] blockedApps;
    private String[] tags;
    private String[] hosts;
    private Drawable icon;
    /**
     * Copied from the builder's flag, so it is true only if enableInitialized was called, not
     * merely because init ran.
     */
    private boolean initialized;
    private String[] paths;
    private boolean debugFlag;

    private WebBridgeManager() {
    }

    public static WebBridgeManager getInstance() {
        if (bridgeManager == null) {
            synchronized (WebBridgeManager.class) {
                // Checked again under the lock so two threads that both saw null cannot each
                // create an instance.
                if (bridgeManager == null)
                    bridgeManager = new WebBridgeManager();
            }
        }
        return bridgeManager;

    }


    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public DefaultWebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public String[] getHosts() {
        // An empty array instead of null lets callers loop over the result and lets getAllTags add
        // up lengths without null checks.
        return hosts == null ? new String[]{} : hosts;
    }

    public String[] getPaths() {
        return paths == null ? new String[]{} : paths;
    }

    // Tags, then paths, then hosts in one array
    public String[] getAllTags() {
        String[] tagList = getTags();
        String[] pathList = getPaths();
        String[] hostList = getHosts();
        // Sized exactly from the three lengths, e.g. tags {a}, paths {b, c} and no hosts give a
        // three-slot array {a, b, c}.
        String[] out = new String[tagList.length + pathList.length + hostList.length];
        int i = 0;
        for (String t : tagList) out[i++] = t;
        for (String p : pathList) out[i++] = p;
        for (String h : hostList) out[i++] = h;
        return out;

    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void applyWebSettings(WebSettings webSetting) {
        // Without a delegate the WebSettings object is left as it was.
        if (this.delegate == null) return;
        this.delegate.setWebSettings(webSetting);
    }

    public void processScheme(AppCompatActivity activity, String scanResult, String scheme, boolean hasIntercept) {
        if (this.delegate == null) return;
        this.delegate.onProcessScheme(activity, scanResult, scheme, hasIntercept);
    }

    public String[] getTags() {
        return tags == null ? new String[]{} : tags;
    }

    // An http(s) url passes if its host equals a whitelisted host or is a subdomain of one
    public boolean isUrlWhitelisted(String url) {
        if (this.delegate == null) return false;
        // A delegate can turn off filtering, so every url passes, including non-http ones.
        if (this.delegate.interceptWhiteList()) return true;
        boolean inList = false;
        try {
            // Only absolute http and https urls are checked; any other scheme leaves inList false.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                URI uri = new URI(url);
                String currentHost = uri.getHost();
                List<String> whitelist = this.delegate.createWhitelist();
                if (whitelist != null && !whitelist.isEmpty()) {
                    Iterator<String> iterator = whitelist.iterator();
                    while (iterator.hasNext()) {
                        // Whitelist entries are parsed as urls and only their host is compared, so
                        // they need a scheme for Uri.parse to report a host.
                        String whiteHost = Uri.parse(iterator.next()).getHost();
                        if (currentHost.endsWith("." + whiteHost) || currentHost.equals(whiteHost)) {
                            inList = true;
                        }
                        // Stops at the first matching entry; later entries cannot change a true
                        // result.
                        if (inList) break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return inList;
    }

    public boolean isDebugFlag() {
        return debugFlag;
    }

    /**
     * Overwrites every field on each call, so setters not used on this builder reset earlier
     * values to null or false. Call it before anything reads the getters.
     */
    public void init(WebBridgeBuilder builder) {
        this.initialized = WebBridgeBuilder.isInitialized(builder);
        this.debugFlag = WebBridgeBuilder.isDebugFlag(builder);
        this.icon = WebBridgeBuilder.getIcon(builder);
        this.tags = WebBridgeBuilder.getTags(builder);
        this.paths = WebBridgeBuilder.getPaths(builder);
        this.hosts = WebBridgeBuilder.getHosts(builder);
        this.schemes = WebBridgeBuilder.getSchemes(builder);
        this.blockedApps = WebBridgeBuilder.getBlockedApps(builder);
        this.homeUrl = WebBridgeBuilder.getHomeUrl(builder);
        this.webChromeClient = WebBridgeBuilder.getWebChromeClient(builder);
        this.webViewClient = WebBridgeBuilder.getWebViewClient(builder);
        this.activityClass = WebBridgeBuilder.getActivityClass(builder);
        this.delegate = WebBridgeBuilder.getDelegate(builder);
        this.debugMode = WebBridgeBuilder.isDebugMode(builder);

    }

    public Drawable getIcon() {
        return icon;
    }

    public String[] getBlockedApps() {
        // Used when no list was given, so the result is never null.
        return blockedApps == null ? new String[]{"Fiddler", "fiddler2"} : blockedApps;
    }

    public String getCurrentUrl(String url) {
        // Returns an empty string, not null, when no delegate is set.
        return this.delegate == null ? "" : this.delegate.getCurrentUrl(url);
    }

    public Class<? extends WebBrowserActivity> getActivityClass() {
        // Falls back to the base WebBrowserActivity so callers always get a class they can start.
        return activityClass == null ? WebBrowserActivity.class : activityClass;
    }

    public String[] getSchemes() {
        // Built-in single-entry scheme list used when setSchemes was never called.
        return schemes == null ? new String[]{"onething"} : schemes;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public JsApi createJsApi(AppCompatActivity activity, DWebView webView) {
        // A delegate may return null to accept the default JsApi.
        JsApi jsApi = delegate == null ? null : delegate.createJsApi(activity, webView);
        // Ensures a non-null JsApi for the given activity and DWebView whether or not a delegate
        // is set.
        if (jsApi == null) jsApi = new JsApi<>(activity, webView);
        return jsApi;
    }

    /**
     * App hooks for the bridge. The manager calls each one only when a delegate was supplied
     * through the builder.
     */
    public interface WebDelegate {
        String getCurrentUrl(String webHome);

        boolean interceptWhiteList();

        List<String> createWhitelist();

        void onProcessScheme(AppCompatActivity activity, String scanResult, String scheme, boolean hasIntercept);

        void setWebSettings(WebSettings webSetting);

        JsApi createJsApi(AppCompatActivity activity, DWebView webView);
    }

    /**
     * Mutable, chainable holder whose values take effect only when passed to
     * WebBridgeManager.init.
     */
    public static class WebBridgeBuilder {
        private boolean debugMode;
        private WebDelegate delegate;
        private Class<? extends WebBrowserActivity> activityClass;
        private WebViewClient webViewClient;
        private DefaultWebChromeClient webChromeClient;
        private String homeUrl;
        private String[] schemes;
        private String[] hosts;
        private String[] paths;
        private String[] blockedApps;
        private String[] tags;
        private Drawable icon;
        private boolean initialized;
        private boolean debugFlag = false;

        /**
         * Static accessors read a given builder's fields so init can copy them without instance
         * getters on the builder.
         */
        public static DefaultWebChromeClient getWebChromeClient(WebBridgeBuilder builder) {
            return builder.webChromeClient;
        }

        public static String getHomeUrl(WebBridgeBuilder builder) {
            return builder.homeUrl;
        }

        public static String[] getSchemes(WebBridgeBuilder builder) {
            return builder.schemes;
        }

        public static String[] getHosts(WebBridgeBuilder builder) {
            return builder.hosts;
        }

        public static String[] getPaths(WebBridgeBuilder builder) {
            return builder.paths;
        }

        public static String[] getBlockedApps(WebBridgeBuilder builder) {
            return builder.blockedApps;
        }

        public static String[] getTags(WebBridgeBuilder builder) {
            return builder.tags;
        }

        public static Drawable getIcon(WebBridgeBuilder builder) {
            return builder.icon;
        }

        public static boolean isDebugFlag(WebBridgeBuilder builder) {
            return builder.debugFlag;
        }

        public static WebDelegate getDelegate(WebBridgeBuilder builder) {
            return builder.delegate;
        }

        /**
         * Returns a raw Class, which init assigns to the bounded field without a cast.
         */
        public static Class getActivityClass(WebBridgeBuilder builder) {
            return builder.activityClass;
        }

        public static WebViewClient getWebViewClient(WebBridgeBuilder builder) {
            return builder.webViewClient;
        }

        public static boolean isDebugMode(WebBridgeBuilder builder) {
            return builder.debugMode;
        }

        public static boolean isInitialized(WebBridgeBuilder builder) {
            return builder.initialized;
        }

        /**
         * Each setter stores the value and returns the same builder so calls can be chained.
         */
        public WebBridgeBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public WebBridgeBuilder setHomeUrl(String homeUrl) {
            this.homeUrl = homeUrl;
            return this;
        }

        public WebBridgeBuilder setActivityClass(Class<? extends WebBrowserActivity> activityClass) {
            this.activityClass = activityClass;
            return this;
        }

        public WebBridgeBuilder setSchemes(String[] schemes) {
            this.schemes = schemes;
            return this;
        }

        public WebBridgeBuilder setHosts(String[] hosts) {
            this.hosts = hosts;
            return this;
        }

        public WebBridgeBuilder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public WebBridgeBuilder setPaths(String[] paths) {
            this.paths = paths;
            return this;
        }

        public WebBridgeBuilder setDelegate(WebDelegate delegate) {
            this.delegate = delegate;
            return this;
        }

        public WebBridgeBuilder setAppTags(String[] tags) {
            this.tags = tags;
            return this;
        }

        /**
         * One-way switch; the builder has no way to turn this flag back off.
         */
        public WebBridgeBuilder enableDebugFlag() {
            this.debugFlag = true;
            return this;
        }

        public WebBridgeBuilder setDebugFlag(boolean debugFlag) {
            this.debugMode = debugFlag;
            return this;
        }

        /**
         * One-way switch; the value reaches the manager only through init.
         */
        public WebBridgeBuilder enableInitialized() {
            this.initialized = true;
            return this;
        }

        public WebBridgeBuilder setWebChromeClient(DefaultWebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public WebBridgeBuilder setBlockedApps(String[] blockedApps) {
            this.blockedApps = blockedApps;
            return this;
        }
    }
}
