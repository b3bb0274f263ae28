/*
 * Wraps any failure as an unchecked exception, keeping it as the cause.
 */
package unnamed;

/** Unchecked wrapper for a failed reflective call. */
public class ReflectionException extends RuntimeException {

    public ReflectionException(Throwable cause) {
        super(cause);
    }
}
