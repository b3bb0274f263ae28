/*
 * Declares an unchecked Android exception that carries only a message string.
 */
package unnamed;

import android.util.AndroidRuntimeException;

public final class GlideRuntimeException extends AndroidRuntimeException {
    public GlideRuntimeException(String message) {
        super(message);
    }
}
