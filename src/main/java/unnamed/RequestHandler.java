package unnamed;

/**
 * Handles requests.
 * @see RequestContext
 */
public interface RequestHandler extends PairHandler {
    /**
     * Failures reach the caller as ReflectionException.
     */
    void handle(String uri, String tempUri, RequestContext context) throws ReflectionException;
}
