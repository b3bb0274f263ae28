package unnamed;

/**
 * Validates one value of a numeric option: it must be an integer of at least 0.
 */
public final class kb2 {
    public void validate(String name, String value) {
        // parseInt throws NumberFormatException, an IllegalArgumentException, for a non-integer.
        if (Integer.parseInt(value) < 0) {
            throw new IllegalArgumentException("Parameter " + name + " should be positive (found " + value + ")");
        }
    }
}
