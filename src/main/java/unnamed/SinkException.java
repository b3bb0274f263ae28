package unnamed;

/**
 * This class is final. Its three constructors pass message and cause straight to BaseException.
 */
public final class SinkException extends BaseException {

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
