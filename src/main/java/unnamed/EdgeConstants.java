/*
 * Groups constants for graph types; its single enum value marks edges that exist without a value
 * of their own.
 */
package unnamed;

/** Constants of the graph types. */
public final class EdgeConstants {
    private EdgeConstants() {
    }

    /** The value of an edge of a graph whose edges carry no value of their own. */
    public enum EdgeMarker {
        EDGE_EXISTS
    }
}
