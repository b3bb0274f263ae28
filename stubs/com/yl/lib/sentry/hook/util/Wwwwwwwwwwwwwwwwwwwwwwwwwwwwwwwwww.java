// Stand-in for PrivacySentry's obfuscated call log (com.yl.lib.sentry.hook.util): hands each call to the config's printers.
package com.yl.lib.sentry.hook.util;

import com.yl.lib.sentry.hook.SentryHookConfig;

import java.util.Collections;
import java.util.List;

import unnamed.ConsolePrinter;
import unnamed.LogPrinter;

public final class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww {

    private Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
    }

    public static final class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 {

        private static final List<LogPrinter> DEFAULT_PRINTERS = Collections.singletonList(new ConsolePrinter());

        private Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2() {
        }

        public static void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String funName, String msg) {
            SentryHookConfig config = com.yl.lib.sentry.hook.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
            // Without a config the call still goes to the console.
            List<LogPrinter> printers = config != null ? config.getBasePrinters() : null;
            for (LogPrinter printer : printers != null ? printers : DEFAULT_PRINTERS) {
                printer.log(funName, msg);
            }
        }
    }
}
