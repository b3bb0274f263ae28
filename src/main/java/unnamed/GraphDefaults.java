/*
 * Static helpers that return a graph node's successor or predecessor set as a raw Iterable.
 */
package unnamed;

/** The neighbour iterables of a graph node, as its successor and predecessor sets. */
public final class GraphDefaults {
    private GraphDefaults() {
    }

    @SuppressWarnings("unchecked")
    public static Iterable successorIterable(BaseGraph graph, Object node) {
        // Returns the set itself, so iterating it shows the graph as it stands at the time of
        // iteration.
        return graph.successors(node);
    }

    @SuppressWarnings("unchecked")
    public static Iterable predecessorIterable(BaseGraph graph, Object node) {
        return graph.predecessors(node);
    }
}
