/*
 * Read-only graph over a map from each node to a ValueGraph of its connections. Nodes are the
 * map's keys, and neighbour queries go to that node's connections. Direction and self-loops are
 * copied from the builder once, at construction.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

/** A graph read from a map of each node to its connections, with a known edge count. */
@ElementsAreNonnullByDefault
public final class MapBackedStore<N> extends AbstractGraph<N> {

    private final boolean directed;
    private final boolean allowsSelfLoops;
    private final Map<N, ? extends ValueGraph<N, ?>> nodeConnections;
    /**
     * Taken as given and never counted, so it must match the connections the caller passes in.
     */
    private final long edgeCount;

    public MapBackedStore(GraphBuilder<N> properties, Map<N, ? extends ValueGraph<N, ?>> nodeConnections,
            long edgeCount) {
        this.directed = properties.isDirected();
        this.allowsSelfLoops = properties.allowsSelfLoops();
        this.nodeConnections = nodeConnections;
        this.edgeCount = edgeCount;
    }

    @Override
    public Set<N> nodes() {
        // A live key-set view, so later changes to the map show through here.
        return nodeConnections.keySet();
    }

    @Override
    public long edgeCount() {
        return edgeCount;
    }

    @Override
    public boolean isDirected() {
        return directed;
    }

    @Override
    public boolean allowsSelfLoops() {
        return allowsSelfLoops;
    }

    @Override
    public Set<N> adjacentNodes(N node) {
        // For a node that is not in the map, get returns null and this throws
        // NullPointerException.
        return nodeConnections.get(node).adjacentNodes();
    }

    @Override
    public Set<N> predecessors(N node) {
        return nodeConnections.get(node).predecessors();
    }

    @Override
    public Set<N> successors(N node) {
        return nodeConnections.get(node).successors();
    }
}
