// Stand-in for PrivacySentry's entry point (com.yl.lib.sentry.hook): holds the application and the config.
package com.yl.lib.sentry.hook;

import android.app.Application;

public final class SentryHook {

    private SentryHook() {
    }

    public static final class Holder {
        private static volatile Application application;
        static volatile SentryHookConfig config;

        private Holder() {
        }

        public static void init(Application app, SentryHookConfig sentryHookConfig) {
            application = app;
            config = sentryHookConfig;
        }

        public static Application getApplication() {
            return application;
        }
    }
}
