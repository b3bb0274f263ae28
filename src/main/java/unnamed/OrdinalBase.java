/*
 * Base class holding an int ordinal fixed at construction.
 */
package unnamed;

public abstract class OrdinalBase {

    protected final int ordinal;

    protected OrdinalBase(int ordinal) {
        this.ordinal = ordinal;
    }
}
