/*
 * Keeps one LogSink in a static field and sends each tagged call to the matching *Tagged method.
 * Every call reads the field anew, so a sink set later takes effect at once.
 */
package unnamed;

/**
 * Static tagged logging over the app's logger. Calls before a logger is set are dropped.
 */
public final class Logger {
    /**
     * Null until setLogger is called; setting it back to null drops calls again.
     */
    private static LogSink sink;

    private Logger() {
    }

    public static void setLogger(LogSink logger) {
        sink = logger;
    }

    public static void debug(String tag, String msg) {
        // No args are passed, so the sink gets an empty varargs array.
        if (sink != null) {
            sink.debugTagged(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (sink != null) {
            sink.infoTagged(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (sink != null) {
            sink.warnTagged(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (sink != null) {
            sink.errorTagged(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (sink != null) {
            sink.verboseTagged(tag, msg);
        }
    }
}
