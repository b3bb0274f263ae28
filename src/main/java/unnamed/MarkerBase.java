/*
 * Abstract base whose subclasses return a copy of themselves.
 */
package unnamed;

/** Base of copyable markers; kept apart from the {@link Marker} annotation. */
public abstract class MarkerBase {

    public abstract MarkerBase copy();
}
