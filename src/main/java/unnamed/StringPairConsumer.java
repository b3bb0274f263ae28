package unnamed;

/**
 * Callback taking a key string and a value string, usable as a lambda.
 */
@FunctionalInterface
public interface StringPairConsumer {
    void accept(String key, String value);
}
