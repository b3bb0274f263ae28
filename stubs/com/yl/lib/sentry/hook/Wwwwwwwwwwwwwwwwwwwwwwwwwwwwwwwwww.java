// Stand-in for PrivacySentry's obfuscated config access (com.yl.lib.sentry.hook): the config given to SentryHook.Holder.init.
package com.yl.lib.sentry.hook;

public final class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww {

    private Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
    }

    public static final class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 {

        private Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2() {
        }

        public static SentryHookConfig Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
            return SentryHook.Holder.config;
        }
    }
}
