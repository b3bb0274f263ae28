package unnamed;

/**
 * Raised when input cannot be encoded.
 */
public class EncodingException extends Exception {
}
