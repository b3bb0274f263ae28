// Stand-in for PrivacySentry's config access (com.yl.lib.sentry.hook): the config given to SentryHook.Holder.init.
package com.yl.lib.sentry.hook;

public final class PrivacySentry {

    private PrivacySentry() {
    }

    public static final class Privacy {

        private Privacy() {
        }

        public static SentryHookConfig getBuilder() {
            return SentryHook.Holder.config;
        }
    }
}
