// Stand-in for PrivacySentry's PrivacyProxyUtil (com.yl.lib.sentry.hook.util): hands each call to the config's printers.
package com.yl.lib.sentry.hook.util;

import com.yl.lib.sentry.hook.PrivacySentry;
import com.yl.lib.sentry.hook.SentryHookConfig;

import java.util.Collections;
import java.util.List;

import unnamed.ConsolePrinter;
import unnamed.LogPrinter;

public final class PrivacyProxyUtil {

    private PrivacyProxyUtil() {
    }

    public static final class Util {

        private static final List<LogPrinter> DEFAULT_PRINTERS = Collections.singletonList(new ConsolePrinter());

        private Util() {
        }

        public static void doFilePrinter(String funName, String msg) {
            SentryHookConfig config = PrivacySentry.Privacy.getBuilder();
            // Without a config the call still goes to the console.
            List<LogPrinter> printers = config != null ? config.getBasePrinters() : null;
            for (LogPrinter printer : printers != null ? printers : DEFAULT_PRINTERS) {
                printer.log(funName, msg);
            }
        }
    }
}
