/*
 * Declares a BaseTarget subclass whose private constructor passes zero and null.
 */
package unnamed;

public final class DefaultTarget extends BaseTarget {
    private DefaultTarget() {
        super(0, null);
    }
}
