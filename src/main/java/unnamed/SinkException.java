package unnamed;

import com.google.gson.JsonParseException;

/**
 * This class is final. Its three constructors pass message and cause straight to JsonParseException.
 */
public final class SinkException extends JsonParseException {

    private static final long serialVersionUID = 1L;

    public SinkException(final String message) {
        super(message);
    }

    public SinkException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public SinkException(final Throwable cause) {
        super(cause);
    }
}
