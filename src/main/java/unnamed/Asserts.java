/*
 * Throws an IllegalStateException with no message when a checked condition is false.
 */
package unnamed;

public final class Asserts {
    private Asserts() {
    }

    public static void check(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }
}
