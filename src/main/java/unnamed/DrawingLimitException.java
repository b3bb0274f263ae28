/*
 * Unchecked exception with a fixed message about a drawing count exceeding the available
 * SpContainers.
 */
package unnamed;

public class DrawingLimitException extends RuntimeException {
    private static String message = "Drawing number exceeds available SpContainers";

    public DrawingLimitException() {
        super(message);
    }
}
