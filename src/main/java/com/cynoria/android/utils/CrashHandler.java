/*
 * Installs a process-wide uncaught exception handler that logs every crash through Timber and, in
 * developer builds, copies the stack trace to the clipboard. It then forwards the crash to the
 * handler that was installed before init, except for a fixed set of exception types with known
 * message text, which are swallowed. init must run with the application before any of this takes
 * effect.
 */
package com.cynoria.android.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeoutException;

import timber.log.Timber;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private boolean mIsDeveloperVersion;
    private Application mApplication;
    private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;
    private static final String TAG = CrashHandler.class.getSimpleName();

    /**
     * The holder class delays creating the singleton until getInstance first touches it, and JVM
     * class initialization makes that creation happen once across threads.
     */
    public static class CrashHandlerHolder {
        public static final CrashHandler INSTANCE = new CrashHandler();

        private CrashHandlerHolder() {
        }
    }

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return CrashHandlerHolder.INSTANCE;
    }

    /**
     * Returns true only when both the type and the message match. For example, a
     * NullPointerException whose message contains FlutterCallbackInformation gives true. An
     * AssertionError needs its whole message to equal the expected text. A null or empty message
     * gives false.
     */
    private boolean handleException(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        if (throwable instanceof AssertionError) {
            return TextUtils.equals(throwable.getLocalizedMessage(), "Manager has already been closed.");
        } else if (throwable instanceof TimeoutException) {
            return !TextUtils.isEmpty(throwable.getLocalizedMessage()) && throwable.getLocalizedMessage().contains("finalize() timed out");
        } else if (throwable instanceof RemoteException) {
            return !TextUtils.isEmpty(throwable.getMessage()) && (throwable.getMessage().contains("ActivityManagerService")
                    || throwable.getMessage().contains("ActivityTaskManagerService"));
        } else if (throwable instanceof PackageManager.NameNotFoundException) {
            return !TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("WebView");
        }else if(throwable instanceof IndexOutOfBoundsException){
            return !TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("SpannableStringBuilder.checkRange");
        }else if(throwable instanceof NoSuchMethodError){
            return !TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("AsyncTask");
        }else if(throwable instanceof NullPointerException){
            return !TextUtils.isEmpty(throwable.getMessage()) &&
                    (throwable.getMessage().contains("BroadcastManager.startBroadcastListener") || throwable.getMessage().contains("FlutterCallbackInformation"));
        }
        return false;
    }

    private void processLog(Throwable throwable) {
        String msg = Log.getStackTraceString(throwable);
        Timber.tag(TAG).e(msg);
        if (mIsDeveloperVersion) {
            ClipboardUtil.putText(mApplication, msg);
        }
    }

    public void init(Application application, boolean developVersion) {
        mApplication = application;
        mIsDeveloperVersion = developVersion;
        // Keeps the previous handler so that crashes which are not swallowed still reach it.
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        processLog(ex);
        // When handleException returns true, the previous handler is not called, so handling of
        // the crash ends after logging.
        if (!handleException(ex)) {
            if (mDefaultUncaughtExceptionHandler != null) {
                mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
            }
        }
    }
}
