/*
 * Implementations get the called function's name and a message string.
 */
package unnamed;

/** Receives each privacy call that the sentry call log records. */
public interface LogPrinter {
    void log(String funName, String msg);
}
