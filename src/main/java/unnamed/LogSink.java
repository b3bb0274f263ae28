/*
 * Logging contract with five levels (debug, error, info, verbose, warn), each in four forms:
 * message only, with a tag, with a throwable, and with both. Where present, the tag comes first,
 * then the throwable, then the message and its varargs.
 */
package unnamed;

/**
 * The logging calls of the app's logger: plain, tagged and with a throwable, at each level.
 */
public interface LogSink {
    /**
     * Args follow the message as varargs, so callers with none pass an empty array.
     */
    void debug(String msg, Object... args);
    void debugTagged(String tag, String msg, Object... args);
    void debugTaggedThrowable(String tag, Throwable t, String msg, Object... args);
    void debugThrowable(Throwable t, String msg, Object... args);
    void error(String msg, Object... args);
    void errorTagged(String tag, String msg, Object... args);
    void errorTaggedThrowable(String tag, Throwable t, String msg, Object... args);
    void errorThrowable(Throwable t, String msg, Object... args);
    void info(String msg, Object... args);
    void infoTagged(String tag, String msg, Object... args);
    void infoTaggedThrowable(String tag, Throwable t, String msg, Object... args);
    void infoThrowable(Throwable t, String msg, Object... args);
    void verbose(String msg, Object... args);
    void verboseTagged(String tag, String msg, Object... args);
    void verboseTaggedThrowable(String tag, Throwable t, String msg, Object... args);
    void verboseThrowable(Throwable t, String msg, Object... args);
    void warn(String msg, Object... args);
    void warnTagged(String tag, String msg, Object... args);
    void warnTaggedThrowable(String tag, Throwable t, String msg, Object... args);
    void warnThrowable(Throwable t, String msg, Object... args);
}
