/*
 * Shows a web page in a DWebView, either inside the hosting activity's layout or inside a
 * full-screen Dialog that the fragment builds around its own root view. Arguments read in onCreate
 * choose dialog mode, the URL and the progress bar; onCreateView wraps the view in the dialog, and
 * onViewCreated configures the WebView and starts the load. The client fields below, unless
 * WebBridgeManager supplies its own, forward page events to private handlers. Those handlers share
 * the hasError and loadFinished flags, which decide the error view, the title text and whether the
 * dialog is shown. Back presses go first to a page-side handler, when clearJsBackResult found one,
 * then to WebView history, and last to dismissing the dialog or finishing the activity.
 */
package one.library.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Nullable;
import unnamed.DefaultWebChromeClient;
import unnamed.WebBridgeManager;
import unnamed.TitleHost;
import unnamed.NonNull;

import wendu.dsbridge.DWebView;

public class WebFragment extends Fragment implements WebBridge.BackHandlerListener, DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener {
    /**
     * Bundle keys for the dialog's own saved state and for the cancelable flag, written in
     * onSaveInstanceState and read back in initDialog and onCreate.
     */
    private static final String KEY_CANCELABLE = "android:cancelable";
    private static final String KEY_SAVED_DIALOG_STATE = "android:savedDialogState";
    /**
     * Constant true, so every error path dismisses a dialog-mode fragment, and onStart and
     * onPageFinish show the dialog only when no error has been recorded.
     */
    private static final boolean ERROR_TIPS_ENABLED = true;
    public static final String EXTRA_SHOW_ERROR_TIPS = "extra_is_show_error_tips";
    public static final String EXTRA_AS_DIALOG = "extra_as_dialog";
    /**
     * Request code that routes the picker result back to the pending file-chooser callback in
     * onActivityResult.
     */
    public static final int REQUEST_FILE_CHOOSER = 100;
    /**
     * Default name of the page-side back handler; onResult can replace it with another name.
     */
    private static final String JS_ON_BACK_PRESSED = "onBackPressed";
    private static final String TAG = "WebFragment";
    private boolean showProgressBar;
    private String url;
    private String title;
    private View errorView;
    private ProgressBar progressBar;
    private DWebView webView;
    public AppCompatActivity activity;
    private DialogInterface.OnDismissListener onDismissListener;
    private Dialog dialog;
    private TitleHost titleHost;
    /**
     * Bridge object created in initViews; its namespace is exposed to the page only while the
     * loaded URL passes WebBridgeManager's whitelist.
     */
    private JsApi<?> webHelper;
    /**
     * Pending file-chooser callbacks: at most one is set while the picker is open, and it is
     * cleared after a single delivery in onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Set by any load or network failure and reset in onPageStart; it drives the error view, the
     * title fallback and whether the dialog may appear.
     */
    private boolean hasError;
    /**
     * True once a load has ended, whether it succeeded or failed; the reload button and the JS
     * back probe only act after this.
     */
    private boolean loadFinished;
    /**
     * Guards dismissDialog so that the removal runs once per show cycle.
     */
    private boolean dismissed;
    /**
     * Marks a dismissal that this code started, so that onDismiss does not remove the fragment a
     * second time and the dialog is not shown again.
     */
    private boolean dismissedInternally;
    private boolean showErrorTips = true;
    private boolean cancelable = true;
    /**
     * Set by show() between committing the add and the first dismissal, so that onAttach and
     * onDetach leave dismissed alone.
     */
    private boolean pendingShow;
    private boolean isDialog;
    private String backPressedMethodName = JS_ON_BACK_PRESSED;
    /**
     * True only when the loaded page answered that it defines backPressedMethodName; atomic
     * because the answer arrives through a bridge callback.
     */
    private AtomicBoolean jsBackEnabled = new AtomicBoolean(false);
    private HashMap<String, String> titlesByUrl = new HashMap<>();
    /**
     * Registered in onCreate and unregistered in onDestroy; it reacts only to CONNECTIVITY_ACTION
     * broadcasts while an active network exists.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
                if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
                    if (!ERROR_TIPS_ENABLED && getActivity() != null && isDialog && dialog != null && !dismissedInternally && loadFinished && !TextUtils.isEmpty(url)) {
                        loadUrl(url);
                    }
                }
            }
        }
    };

    /**
     * Called through WebBridge.BackHandlerListener; it switches to the page's chosen handler name
     * and probes the page again for that name.
     */
    @Override public void onResult(String method) {
        this.backPressedMethodName = method;
        clearJsBackResult();
    }

    /**
     * An empty title keeps the current one; the given URL is loaded directly while the url field
     * stays as it was, so retryLoad with no WebView URL still falls back to the old field.
     */
    public void update(String title, String url, boolean show) {
        if (!TextUtils.isEmpty(title)) this.title = title;
        this.showProgressBar = show;
        loadUrl(url);
    }

    /**
     * Guard used by almost every method: false before onAttach sets activity, once removal starts,
     * after detach and whenever no view exists.
     */
    public boolean isReady() {
        return !isRemoving() && getActivity() != null && !isDetached() && isAdded() && getView() != null && activity != null;
    }

    /**
     * In dialog mode with error tips on, a failure closes the dialog and shows a toast; otherwise
     * it swaps the WebView for an inflated error view that carries the message and a reload
     * button.
     */
    private void showError(String msg) {
        if (!isReady() || activity == null) return;
        if (isDialog && showErrorTips) {
            dismissAllowingStateLoss();
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        } else {
            // The stub is looked up through the activity, and inflating replaces it, so errorView
            // must be kept for later calls to find the same view.
            ViewStub errorVs = activity.findViewById(R.id.web_error);
            if (errorView == null && errorVs != null) {
                errorView = errorVs.inflate();
            }
            if (errorView == null) return;
            errorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            ((TextView) errorView.findViewById(R.id.description_text_view)).setText(msg);
            errorView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Clicks during a running load are ignored, so a retry never interrupts the
                    // current request.
                    if (loadFinished) retryLoad();
                }
            });
        }
    }

    /**
     * Runs once the view exists, because the bridge object is built around the WebView and the
     * settings need the attached activity.
     */
    private void initViews(@Nullable View root) {
        if (!isReady() || root == null) return;
        DWebView.setWebContentsDebuggingEnabled(WebBridgeManager.getInstance().isDebugMode());
        progressBar = root.findViewById(R.id.web_progress_bar);
        Drawable drawable = WebBridgeManager.getInstance().getIcon();
        if (drawable != null) {
            progressBar.setProgressDrawable(drawable);
        }
        webView = root.findViewById(R.id.web_view);
        // No bridge object is created without an activity, and the whitelist check at 166 then
        // dereferences webHelper.
        if (getActivity() != null)
            webHelper = WebBridgeManager.getInstance().createJsApi((AppCompatActivity) getActivity(), webView);
        if (webHelper != null) webHelper.setBackHandlerListener(this);
        if (WebBridgeManager.getInstance().isUrlWhitelisted(url)) {
            webView.addJavascriptObject(webHelper, webHelper.getNamespace());
        }
        // Both clients are fields built when the fragment is constructed, so they already exist
        // here.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDownloadListener(new DownloadListener() {
            @Override public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                downloadFile(activity, url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
        if (activity != null) {
            WebSettings webSettings = webView.getSettings();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Blocks http subresources on https pages on API 21 and above; older versions keep
                // the platform default.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setAppCachePath(activity.getCacheDir().getPath());
            webSettings.setAllowFileAccess(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setTextZoom(100);
            // Applied after the defaults above, so WebBridgeManager can override any of them.
            WebBridgeManager.getInstance().applyWebSettings(webSettings);
        }
        // The dialog uses a full-screen style, so a transparent root and WebView let the page draw
        // over the screen behind it.
        if (isDialog) {
            root.findViewById(R.id.web_root).setBackgroundColor(Color.TRANSPARENT);
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void setTitleText(String title) {
        if (titleHost != null) {
            titleHost.setTitleText(title);
        }
    }

    /**
     * The picked image comes back in onActivityResult under REQUEST_FILE_CHOOSER; when no app
     * resolves the pick intent, nothing is started.
     */
    private void openImagePicker() {
        if (!isReady() || activity == null) return;
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        }
    }

    private void retryLoad() {
        if (!isReady()) return;
        String currentUrl = webView == null ? null : webView.getUrl();
        String targetUrl = TextUtils.isEmpty(currentUrl) ? this.url : currentUrl;
        if (URLUtil.isNetworkUrl(targetUrl)) {
            if (isNetworkConnected(activity)) {
                if (TextUtils.isEmpty(currentUrl)) {
                    loadUrl(targetUrl);
                } else {
                    webView.reload();
                }
            } else {
                // loadFinished is set too, so the reload button on the error view accepts the next
                // click.
                hasError = loadFinished = true;
                showError(getString(R.string.web_net_error));
                clearJsBackResult();
            }
        } else {
            if (TextUtils.isEmpty(currentUrl)) {
                loadUrl(targetUrl);
            } else {
                webView.reload();
            }
        }
    }

    /**
     * It caches under the WebView's current URL without query, and an empty title never replaces a
     * stored non-empty one, because the put only runs when the entry is empty or the new title has
     * text.
     */
    private void cacheTitle(String title) {
        if (!isReady()) return;
        if (webView != null
                && (TextUtils.isEmpty(titlesByUrl.get(stripQuery(webView.getUrl())))
                || !TextUtils.isEmpty(title))) {
            titlesByUrl.put(stripQuery(webView.getUrl()), title);
        }
    }

    /**
     * Only URLs whose scheme is listed in getAllTags are considered. Schemes from getSchemes or
     * getPaths become ACTION_VIEW intents, and getSchemes ones are limited to this app's package.
     * With forceHandle false the intent is resolved and reported to processScheme but never
     * started. A returned true means the URL was consumed and should not load in the WebView.
     */
    private boolean handleUrl(String url, boolean forceHandle) {
        if (!isReady()) return false;
        if (isSchemeAllowed(url)) {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return false;
            } else if (containsIgnoreCase(WebBridgeManager.getInstance().getSchemes(), uri.getScheme())
                    || containsIgnoreCase(WebBridgeManager.getInstance().getPaths(), uri.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (containsIgnoreCase(WebBridgeManager.getInstance().getSchemes(), uri.getScheme())) {
                    intent.setPackage(activity.getPackageName());
                }
                if (activity == null) {
                    return false;
                } else if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    if (forceHandle) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intent);
                    }
                    WebBridgeManager.getInstance().processScheme(activity, url, uri.getScheme(), true);
                    return true;
                } else {
                    // An unresolvable intent is still reported with false, and the method falls
                    // through to return false, so the URL can load normally.
                    WebBridgeManager.getInstance().processScheme(activity, url, uri.getScheme(), false);
                }
            } else if (containsIgnoreCase(WebBridgeManager.getInstance().getTags(), uri.getScheme()) && forceHandle) {
                if ("tel".equalsIgnoreCase(uri.getScheme())) {
                    return handleTelUri(uri);
                }
            }
        } else if (!TextUtils.isEmpty(url) && forceHandle && url.startsWith("tel:")) {
            return PhoneUtils.dialUri(getContext(), Uri.parse(url));
        }
        return false;
    }

    /**
     * A saved state bundle, when given, takes the place of the arguments; if both are missing,
     * requireNonNull throws. Without a "url" entry the home URL is used in debug mode and an empty
     * string otherwise, and the result always passes through getCurrentUrl. A missing
     * EXTRA_SHOW_ERROR_TIPS reads as false, and a missing "showProgressBar" as true.
     */
    private void readArguments(Bundle savedInstanceState) {
        Bundle arguments = savedInstanceState != null ? savedInstanceState : getArguments();
        Objects.requireNonNull(arguments);
        isDialog = arguments.getBoolean(EXTRA_AS_DIALOG);
        showErrorTips = arguments.getBoolean(EXTRA_SHOW_ERROR_TIPS);
        title = arguments.getString("title", null);
        String url = arguments.getString("url", null);
        showProgressBar = arguments.getBoolean("showProgressBar", true);
        if (url == null) {
            if (WebBridgeManager.getInstance().isDebugMode()) {
                url = WebBridgeManager.getInstance().getHomeUrl();
            } else {
                url = "";
            }
        }
        this.url = WebBridgeManager.getInstance().getCurrentUrl(url);
    }

    private boolean handleTelUri(Uri data) {
        String host = data.getHost();
        return host == null ? PhoneUtils.dialUri(getContext(), data) : PhoneUtils.dialHost(getContext(), host);
    }

    /**
     * Records the error and shows the error's text; in dialog mode it then closes the dialog,
     * because dismissAllowingStateLoss does nothing outside dialog mode.
     */
    private void onSslError(SslErrorHandler handler, SslError error) {
        if (!isReady()) return;
        hasError = true;
        reload();
        showError(error.toString());
        if (ERROR_TIPS_ENABLED)
            dismissAllowingStateLoss();
    }

    private void onHttpError(WebResourceRequest request, WebResourceResponse errorResponse) {
        if (!isReady()) return;
        hasError = true;
        reload();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri pageUri = Uri.parse(webView.getUrl());
                Uri requestUri = request.getUrl();
                if (!TextUtils.equals(pageUri.getHost(), requestUri.getHost())
                        || !TextUtils.equals(pageUri.getPath(), requestUri.getPath())) {
                    hasError = false;
                } else if (WebBridgeManager.getInstance().isDebugFlag()) {
                    // With the debug flag on, a main-page error shows the status code and reason
                    // phrase, for example "404 Not Found".
                    showError(String.format(Locale.getDefault(), "%d %s",
                            errorResponse.getStatusCode(), errorResponse.getReasonPhrase()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for the legacy error callback of the main client; it records the failure, shows the
     * description and closes dialog mode.
     */
    private void onReceivedError(int errorCode, String description, String failingUrl) {
        if (!isReady()) return;
        hasError = true;
        reload();
        showError(description);
        if (ERROR_TIPS_ENABLED) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Resets the per-load flags and decides the bridge again for each navigation, so a page that
     * is not whitelisted never keeps the bridge object from an earlier page.
     */
    private void onPageStart(String url) {
        if (!isReady()) return;
        loadFinished = false;
        hasError = false;
        if (WebBridgeManager.getInstance().isUrlWhitelisted(url))
            webView.addJavascriptObject(webHelper, webHelper.getNamespace());
        else
            webView.removeJavascriptObject(null);
        hideErrorAndShow();
        showContent();
        webHelper.onPageStart();
    }

    private void restoreTitle() {
        if (isReady() && activity != null && !isDialog) {
            String title = titlesByUrl.get(stripQuery(webView.getUrl()));
            if (!TextUtils.isEmpty(title)) {
                if (hasError) {
                    if (TextUtils.isEmpty(title) || URLUtil.isValidUrl(title))
                        title = activity.getString(R.string.loading_fail);
                } else {
                    if (URLUtil.isValidUrl(title)) title = null;
                }
                setTitleText(title);
            }
        }
    }

    /**
     * A finished load also counts as failed when it is an http(s) URL and no network is available,
     * because WebView may finish on a cached or blank page while offline.
     */
    private void onPageFinish(String url) {
        if (!isReady()) return;
        loadFinished = true;
        if (WebBridgeManager.getInstance().isUrlWhitelisted(url))
            webView.addJavascriptObject(webHelper, webHelper.getNamespace());
        else
            webView.removeJavascriptObject(null);
        if (!hasError)
            hasError = URLUtil.isNetworkUrl(url) && !isNetworkConnected(activity);
        reload();
        if (hasError) {
            showError(getString(R.string.web_net_error));
        } else {
            showContent();
        }
        // Probes for the page's back handler now that loadFinished is true; the probe is skipped
        // while a page is still loading.
        clearJsBackResult();
        webHelper.onPageFinish();
        // A dialog-mode fragment appears only after a load without error, and only if it was not
        // closed by this code and a network is present.
        if (!hasError || !ERROR_TIPS_ENABLED) {
            if (isDialog) {
                if (dialog != null && !dismissedInternally && !dialog.isShowing()
                        && isNetworkConnected(activity) && isReady()) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Used by the dialog key listener: when the page defines the handler it is asked first,
     * otherwise the dialog goes back in history or closes.
     */
    private boolean handleBackPress() {
        if (jsBackEnabled.get()) {
            callJs(backPressedMethodName, this::onJsBackResult);
            return true;
        } else {
            return handleBack(true);
        }
    }

    /**
     * The dialog takes the fragment's root view as its content and reports cancel, dismiss and key
     * events back to this fragment; saved dialog state is restored when present.
     */
    private void initDialog(View rootView, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (isDialog && activity != null) {
            dialog = new Dialog(activity, R.style.FullScreenDialog);
            dialog.setContentView(rootView);
            dialog.setOwnerActivity(activity);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setOnCancelListener(this);
            dialog.setOnDismissListener(this);
            dialog.setOnKeyListener(this::onDialogKey);
            if (savedInstanceState != null) {
                Bundle dialogState = savedInstanceState.getBundle(KEY_SAVED_DIALOG_STATE);
                if (dialogState != null) {
                    dialog.onRestoreInstanceState(dialogState);
                }
            }
        }
    }

    /**
     * Cancelling also dismisses the dialog, and onDismiss does the cleanup.
     */
    @Override public void onCancel(DialogInterface dialog) { }

    /**
     * Creates a dialog-mode instance without a progress bar; showErrorTips decides between a toast
     * and dismissal or the inline error view.
     */
    public static WebFragment newInstance(String url, boolean showErrorTips) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_AS_DIALOG, true);
        bundle.putBoolean(EXTRA_SHOW_ERROR_TIPS, showErrorTips);
        bundle.putString("url", url);
        bundle.putBoolean("showProgressBar", false);
        return newInstance(bundle);
    }

    public static WebFragment newInstance(String url) {
        return newInstance(url, false);
    }

    /**
     * A null bundle leaves the fragment without arguments, and onCreate then throws in
     * readArguments.
     */
    public static WebFragment newInstance(Bundle args) {
        WebFragment fragment = new WebFragment();
        if (args != null) fragment.setArguments(args);
        return fragment;
    }

    private void loadUrl(String url) {
        if (!isReady()) return;
        if (URLUtil.isNetworkUrl(url)) {
            if (isNetworkConnected(activity)) {
                webView.loadUrl(url);
            } else {
                hasError = true;
                loadFinished = true;
                showError(getString(R.string.web_net_error));
                clearJsBackResult();
            }
        } else {
            webView.loadUrl(url);
        }
    }

    private void loadHome() {
        if (!isReady()) return;
        loadUrl(url);
    }

    /**
     * The page answered the back call: null or false means it did not consume it, so history is
     * tried and then the dialog closes or the activity finishes.
     */
    private void onJsBackResult(Boolean result) {
        if (isReady() && (result == null || !result)) {
            handleBack(true);
        }
    }

    /**
     * Only the key release of an uncancelled back press is handled; the key press passes through,
     * and a false result leaves the Dialog's default back handling in place.
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && !event.isCanceled() && handleBackPress();
    }

    /**
     * Fallback for the public onBackPressed path; like onJsBackResult it closes the dialog or
     * finishes the activity when the page does not consume the press.
     */
    private void onJsBackPress(Boolean result) {
        if (!isReady()) return;
        if (result == null || !result) {
            handleBack(true);
        }
    }

    /**
     * A null answer leaves the flag false as clearJsBackResult set it, so back presses stay
     * native.
     */
    private void setJsBackResult(Boolean result) {
        if (result != null) jsBackEnabled.set(result);
    }

    /**
     * Returns true only when a history step happened; with cancel set, a press that is not handled
     * closes the dialog in dialog mode or finishes the activity otherwise.
     */
    private boolean handleBack(boolean cancel) {
        boolean handled = isReady() && goBackIfPossible();
        if (cancel && !handled) {
            if (isDialog) {
                dismiss();
            } else {
                Activity activity = getActivity();
                if (activity != null && isReady()) {
                    activity.finish();
                }
            }
        }
        return handled;
    }

    /**
     * dismissed is set first, so repeated calls return early. dismissedInternally is set before
     * the fragment is removed, so the onDismiss callback from dialog.dismiss() does not start
     * another removal. A plain commit throws once state is saved, so that case is caught and
     * printed, and the error paths use the allowing-state-loss variant.
     */
    private void dismissDialog(boolean allowingStateLoss) {
        if (!isDialog) return;
        if (dismissed) return;
        dismissed = true;
        pendingShow = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dismissedInternally = true;
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(this);
            if (allowingStateLoss) {
                ft.commitAllowingStateLoss();
            } else {
                try {
                    ft.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null outside dialog mode, before onCreateView, and after dismissal or onDestroyView.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * No-op outside dialog mode; a commit after state is saved is caught, and the fragment is then
     * not removed.
     */
    public void dismiss() {
        if (isDialog) {
            dismissDialog(false);
        }
    }

    public void dismissAllowingStateLoss() {
        if (isDialog) {
            dismissDialog(true);
        }
    }

    /**
     * Native back handling is restored at once; the page's asynchronous answer can then turn
     * routing to the page back on.
     */
    private void clearJsBackResult() {
        if (!isReady()) return;
        jsBackEnabled.set(false);
        if (webView != null && loadFinished) {
            // Back presses are routed to the page only when it defines the handler.
            webView.hasJavascriptMethod(backPressedMethodName, obj -> setJsBackResult(obj));
        }
    }

    /**
     * Returns false for a null array or null target; the match ignores case.
     */
    private boolean containsIgnoreCase(String[] array, String target) {
        if (array != null && target != null) {
            for (String item : array) {
                if (item.equalsIgnoreCase(target))
                    return true;
            }
        }
        return false;
    }

    private boolean isSchemeAllowed(String url) {
        if (!isReady()) return false;
        String[] allowedSchemes = WebBridgeManager.getInstance().getAllTags();
        if (TextUtils.isEmpty(url) || allowedSchemes == null)
            return false;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            for (String scheme : allowedSchemes) {
                if (scheme.equalsIgnoreCase(uri.getScheme()))
                    return true;
            }
        }
        return false;
    }

    /**
     * A plain case-sensitive substring test of each entry against name.
     */
    private boolean containsAny(String[] schemes, String name) {
        if (!isReady() || TextUtils.isEmpty(name) || schemes == null) return false;
        for (String scheme : schemes) {
            if (name.contains(scheme))
                return true;
        }
        return false;
    }

    /**
     * Matches the exact host or any subdomain, ignoring case: "api.example.com" matches
     * "example.com", but "badexample.com" does not because the match needs a dot before the entry.
     * Empty entries are skipped.
     */
    private boolean isHostListed(String[] hosts, String host) {
        if (!isReady() || TextUtils.isEmpty(host) || hosts == null) return false;
        String lowerHost = host.toLowerCase(Locale.ROOT);
        for (String item : hosts) {
            if (TextUtils.isEmpty(item)) continue;
            String lowerItem = item.toLowerCase(Locale.ROOT);
            if (lowerHost.equals(lowerItem) || lowerHost.endsWith("." + lowerItem))
                return true;
        }
        return false;
    }

    /**
     * The file name is guessed from the URL, Content-Disposition and MIME type, and the file is
     * queued to the public Downloads folder with a completion notification. Any failure, such as
     * DownloadManager.Request rejecting a non-http(s) URI, is printed and shown as a loading_fail
     * toast.
     */
    private void downloadFile(AppCompatActivity activity, String url, String userAgent,
                              String contentDisposition, String mimeType, long contentLength) {
        if (activity == null) return;
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)));
            final DownloadManager downloadManager = (DownloadManager) activity.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                downloadManager.enqueue(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.loading_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If no error view is visible, or loading has finished, the WebView is simply shown. While an
     * error view is visible mid-load, both views are hidden and the loading string goes through
     * chromeClient.onReceivedTitle, which skips caching it and restores the cached title.
     */
    private void showContent() {
        if (!isReady() || activity == null) return;
        if (errorView == null || errorView.getVisibility() == View.GONE || loadFinished) {
            webView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            chromeClient.onReceivedTitle(webView, activity.getString(R.string.loading));
        }
    }

    private boolean goBackIfPossible() {
        if (isReady() && canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * API 21 and above deliver parsed URIs, or null when no data came back; older WebViews get the
     * single data URI. Each callback is cleared after one delivery. webHelper receives every
     * result, whatever the request code.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER && isReady()) {
            if (filePathCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (data == null) {
                    filePathCallback.onReceiveValue(null);
                } else {
                    filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                }
                filePathCallback = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(data == null ? null : data.getData());
                uploadMessage = null;
            } else {
                filePathCallback = null;
                uploadMessage = null;
            }
        }
        if (webHelper != null) webHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * activity is set only for an AppCompatActivity host, so isReady stays false under any other
     * host; the title host is optional.
     */
    @Override public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
        if (context instanceof TitleHost) {
            titleHost = (TitleHost) context;
        }
        if (isDialog) {
            if (!pendingShow) dismissed = false;
        }
    }

    /**
     * Public entry for the hosting activity. Without a page handler it only steps back in history
     * and returns false otherwise, so finishing or dismissing is left to the caller.
     */
    public boolean onBackPressed() {
        if (jsBackEnabled.get()) {
            callJs(backPressedMethodName, this::onJsBackPress);
            return true;
        } else {
            return handleBack(false);
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isDialog is read from the arguments only below.
        if (savedInstanceState != null && requireArguments().getBoolean(EXTRA_AS_DIALOG)) {
            // The cancelable flag survives recreation only in dialog mode, matching what
            // onSaveInstanceState writes.
            cancelable = savedInstanceState.getBoolean(KEY_CANCELABLE, true);
        }
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, intentFilter);
        }
        setHasOptionsMenu(false);
        // Passing null makes readArguments use getArguments, so here the arguments always win over
        // saved state.
        readArguments(null);
    }

    /**
     * In dialog mode the fragment is added without a container, so the inflated view is shown only
     * through the dialog.
     */
    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        if (isDialog) {
            initDialog(view, savedInstanceState);
        }
        return view;
    }

    /**
     * The WebView is taken out of its parent before destroy() and the field is nulled, so later
     * callbacks that check for null skip it.
     */
    @Override public void onDestroy() {
        if (getActivity() != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
        if (webView != null) {
            ViewGroup container = (ViewGroup) webView.getParent();
            if (container != null) container.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * dismissedInternally stops onDismiss from removing the fragment while the view is being torn
     * down.
     */
    @Override public void onDestroyView() {
        if (isDialog && dialog != null) {
            dismissedInternally = true;
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Unless a show is pending, detaching counts as dismissed, so a later dismissDialog returns
     * early.
     */
    @Override public void onDetach() {
        super.onDetach();
        titleHost = null;
        if (isDialog) {
            if (!pendingShow && !dismissed) {
                dismissed = true;
            }
        }
    }

    /**
     * A dismissal this code did not start, such as cancel or an outside touch, removes the
     * fragment; the external listener is notified in every case.
     */
    @Override public void onDismiss(DialogInterface dialog) {
        if (isDialog) {
            if (!dismissedInternally) {
                dismissDialog(true);
            }
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override public void onPause() {
        if (webView != null) webView.onPause();
        super.onPause();
    }

    /**
     * The bridge object is also told of the resume, after the WebView itself resumes.
     */
    @Override public void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
        if (webHelper != null) webHelper.onWebResume();
    }

    /**
     * Dialog state and cancelable are saved only in dialog mode; initDialog and onCreate read them
     * back.
     */
    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isDialog && dialog != null) {
            Bundle dialogState = dialog.onSaveInstanceState();
            outState.putBundle(KEY_SAVED_DIALOG_STATE, dialogState);
            outState.putBoolean(KEY_CANCELABLE, cancelable);
        }
    }

    /**
     * Clears dismissedInternally so a later user dismissal removes the fragment. The dialog is
     * shown here if the page has finished or error tips are on; otherwise onPageFinish shows it
     * later.
     */
    @Override public void onStart() {
        super.onStart();
        if (isDialog && isReady()) {
            dismissedInternally = false;
            if (!hasError || !ERROR_TIPS_ENABLED) {
                if (dialog != null && (loadFinished || showErrorTips)) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Hiding instead of dismissing keeps the dialog so onStart can show it again.
     */
    @Override public void onStop() {
        if (isDialog && dialog != null) dialog.hide();
        super.onStop();
    }

    /**
     * initViews must come first because loadHome needs the WebView; the title is then cached for
     * the current URL and applied.
     */
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadHome();
        cacheTitle(title);
        restoreTitle();
    }

    /**
     * RGB_565 uses 2 bytes per pixel, so a 1080 by 4000 page needs about 8.6 MB; a page with zero
     * width or height gives null.
     */
    @Nullable public Bitmap captureBitmap() {
        Picture picture = webView.capturePicture();
        final int width = picture.getWidth();
        final int height = picture.getHeight();
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            picture.draw(canvas);
            return bitmap;
        }
        return null;
    }

    public boolean canGoBack() {
        return isReady() && webView != null && webView.canGoBack();
    }

    /**
     * Calls a page-side handler by name and passes its asynchronous result on as T; nothing is
     * called once the WebView is destroyed.
     */
    public <T> void callJs(String name, Consumer<T> consumer) {
        if (webView != null) {
            webView.callHandler(name, consumer::accept);
        }
    }

    private String stripQuery(String url) {
        if (TextUtils.isEmpty(url)) return url;
        final int index = url.indexOf("?");
        if (index > 0) return url.substring(0, index);
        return url;
    }

    /**
     * A null activity counts as offline; otherwise the active network must exist and be available.
     */
    public boolean isNetworkConnected(Activity activity) {
        if (activity == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }

    public void reload() {
        isReady();
    }

    public void hideErrorAndShow() {
        isReady();
    }

    // Adds this fragment under the given tag, or refreshes an already added one.
    public boolean show(String tag, FragmentActivity activity, boolean cancelable) {
        // A new fragment is added only when online: dismissed is reset, pendingShow set and
        // cancelable stored before the commit. If a fragment already holds the tag, this
        // instance's arguments are applied to it and its page reloaded instead. Any exception,
        // such as a commit after state is saved, gives false.
        try {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                if (isNetworkConnected(activity)) {
                    dismissed = false;
                    pendingShow = true;
                    this.cancelable = cancelable;
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.add(this, tag);
                    transaction.commit();
                    return true;
                }
                return false;
            }
            if (fragment instanceof WebFragment) {
                WebFragment existing = (WebFragment) fragment;
                existing.readArguments(getArguments());
                existing.initViews(getView());
                existing.loadHome();
                existing.cacheTitle(title);
                existing.restoreTitle();
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows the fragment as cancelable.
     */
    public boolean show(String tag, FragmentActivity activity) {
        return show(tag, activity, true);
    }

    /**
     * Called from onDismiss after this fragment's own dismissal handling.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    /**
     * Used only when WebBridgeManager supplies no client; it is built at construction, so the
     * manager must be ready before the fragment is created.
     */
    private WebChromeClient chromeClient = WebBridgeManager.getInstance().getWebChromeClient() != null ? WebBridgeManager.getInstance().getWebChromeClient() : new DefaultWebChromeClient() {
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Keeping the callback and returning true tells WebView that a result will follow
            // through onActivityResult.
            WebFragment.this.filePathCallback = filePathCallback;
            openImagePicker();
            return true;
        }
        // Legacy chooser overloads all end by storing uploadMessage and opening the image picker,
        // whatever accept type is asked for.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "image/*");
        }
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, "");
        }
        @Override public void openFileChooserInternal(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            openImagePicker();
        }
        @Override public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
            openImagePicker();
        }
        @Override public void openFileChooserRaw(ValueCallback uploadMsg, String acceptTypes) {
            openFileChooser(uploadMsg, acceptTypes, "");
        }

        @Override public void onCloseWindow(WebView view) {
            super.onCloseWindow(view);
        }

        // The new window is never shown: its first navigation is intercepted, scheme URLs open
        // their intent, and any other URL loads in this fragment's WebView.
        @Override public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView popupWebView = new WebView(view.getContext());
            popupWebView.setWebViewClient(new WebViewClient() {
                @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (handleUrl(url, true)) {
                        goBackIfPossible();
                    } else {
                        loadUrl(url);
                    }
                    // The popup only hands its URL on to this page.
                    view.destroy();
                    return true;
                }
            });
            // Giving the transport a WebView and sending the message is what lets WebView finish
            // creating the window.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Location is not shared with pages: there is no prompt to ask the user.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
        // With the bar enabled it is visible below 100 and hidden at 100; without it the bar is
        // reset and hidden. Each tick also reapplies the cached title.
        @Override public void onProgressChanged(WebView webView, int newProgress) {
            if (showProgressBar) {
                progressBar.setVisibility(newProgress != 100 ? View.VISIBLE : View.GONE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
            }
            restoreTitle();
        }
        // The loading placeholder is never cached. An empty or placeholder title restores the
        // cached one; other titles are shown, with URL-like titles replaced by loading_fail after
        // an error and by null otherwise.
        @Override public void onReceivedTitle(WebView webView, String webTitle) {
            if (!TextUtils.equals(getString(R.string.loading), webTitle)) {
                cacheTitle(webTitle);
            }
            if (TextUtils.isEmpty(webTitle) || TextUtils.equals(getString(R.string.loading), webTitle)) {
                restoreTitle();
            } else {
                if (hasError) {
                    webTitle = TextUtils.isEmpty(webTitle) || URLUtil.isValidUrl(webTitle) ? getString(R.string.loading_fail) : webTitle;
                } else {
                    if (URLUtil.isValidUrl(webTitle)) webTitle = null;
                }
                setTitleText(webTitle);
            }
        }
    };

    /**
     * Used only when WebBridgeManager supplies no client; every callback ends by reapplying the
     * cached title.
     */
    private WebViewClient webViewClient = WebBridgeManager.getInstance().getWebViewClient() != null ? WebBridgeManager.getInstance().getWebViewClient() : new WebViewClient() {
        // The check uses the fragment's own url, not the target. Returning true for handled or
        // allowed-scheme URLs keeps the WebView from trying to load them.
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!WebBridgeManager.getInstance().isUrlWhitelisted(WebFragment.this.url)) {
                webView.removeJavascriptObject(null);
            }
            return handleUrl(url, true) || isSchemeAllowed(url) || super.shouldOverrideUrlLoading(view, url);
        }

        // A start on a scheme URL that launched an intent hides the WebView rather than treating
        // it as a page load.
        @Override public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (handleUrl(url, true)) {
                webView.setVisibility(View.GONE);
            } else {
                onPageStart(url);
            }
            restoreTitle();
        }

        // forceHandle false only reports a scheme URL and starts nothing; any other URL ends the
        // load normally.
        @Override public void onPageFinished(WebView webView, String url) {
            if (!handleUrl(url, false)) {
                onPageFinish(url);
            }
            restoreTitle();
        }

        @Override public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            if (WebBridgeManager.getInstance().isDebugMode()
                    && containsAny(WebBridgeManager.getInstance().getBlockedApps(), error.getCertificate().toString())) {
                handler.proceed();
                return;
            }
            if (error != null && error.getUrl() != null) {
                String hostName = Uri.parse(error.getUrl()).getHost();
                if (WebBridgeManager.getInstance().isDebugMode()
                        && isHostListed(WebBridgeManager.getInstance().getHosts(), hostName)) {
                    handler.proceed();
                    return;
                }
            }
            // onSslError records the error, shows the error text and closes dialog mode.
            onSslError(handler, error);
            restoreTitle();
        }

        // A failing scheme URL is not counted as a page error, since handleUrl recognises it.
        @Override public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            if (!handleUrl(failingUrl, false)) {
                WebFragment.this.onReceivedError(errorCode, description, failingUrl);
            }
            restoreTitle();
        }

        @Override public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
            // In debug mode, responses whose reason phrase contains an entry of getBlockedApps
            // only refresh the title.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && WebBridgeManager.getInstance().isDebugMode()) {
                if (containsAny(WebBridgeManager.getInstance().getBlockedApps(), errorResponse.getReasonPhrase())) {
                    restoreTitle();
                    return;
                }
            }
            onHttpError(request, errorResponse);
            restoreTitle();
        }
    };
}
