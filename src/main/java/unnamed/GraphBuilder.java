/*
 * Holds direction, self-loop and edge-order settings and turns them into empty NodeMap graphs.
 * from() reads the settings of an existing graph, copy() gives an independent builder, and build()
 * may be called repeatedly, each call giving a new empty graph. Direction and self-loops are fixed
 * when the builder is made; only the edge order can change later.
 */
package unnamed;

import com.google.common.graph.ElementOrder;

/** The properties of a graph to build: direction, self-loops and edge order. */
public final class GraphBuilder<N> {

    private final boolean directed;
    private final boolean allowsSelfLoops;
    /**
     * Not final, because withEdgeOrder replaces it in place.
     */
    private ElementOrder<N> edgeOrder;

    private GraphBuilder(boolean directed, boolean allowsSelfLoops, ElementOrder<N> edgeOrder) {
        this.directed = directed;
        this.allowsSelfLoops = allowsSelfLoops;
        this.edgeOrder = edgeOrder;
    }

    /** Takes the properties of {@code graph}, not its nodes or edges. */
    public static <N> GraphBuilder<N> from(Graph<N> graph) {
        // Edge order is taken from the graph too, so a graph built from the result orders its
        // edges the same way.
        return new GraphBuilder<>(graph.isDirected(), graph.allowsSelfLoops(), graph.edgeOrder());
    }

    /**
     * Use this before withEdgeOrder when the original builder is shared, since withEdgeOrder
     * changes the builder it is called on.
     */
    public GraphBuilder<N> copy() {
        return new GraphBuilder<>(directed, allowsSelfLoops, edgeOrder);
    }

    /** Only {@link ElementOrder#unordered()} and {@link ElementOrder#stable()} can be built. */
    public GraphBuilder<N> withEdgeOrder(ElementOrder<N> edgeOrder) {
        // Nothing is checked here; an order the graph cannot use fails only in build.
        this.edgeOrder = edgeOrder;
        return this;
    }

    public boolean isDirected() {
        return directed;
    }

    public boolean allowsSelfLoops() {
        return allowsSelfLoops;
    }

    /** Returns a new empty mutable graph with these properties. */
    public NodeMap<N> build() {
        // The settings go to the package-private NodeMap constructor, which hands them to a guava
        // builder.
        return new NodeMap<>(directed, allowsSelfLoops, edgeOrder);
    }
}
