/*
 * Base class holding an int kind fixed at construction for subclasses.
 */
package unnamed;

public abstract class KindBase {

    protected final int kind;

    protected KindBase(int kind) {
        this.kind = kind;
    }
}
