/*
 * Base for the edge storage of one node. Subclasses answer edgesConnecting, predecessors and
 * successors from the two maps they were given, and expectedEdgeCount is kept alongside for them.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * The edges of one node of a directed network: {@link #inEdgeMap} maps each incoming edge to its
 * source node, {@link #outEdgeMap} each outgoing edge to its target node.
 */
@ElementsAreNonnullByDefault
public abstract class AbstractDirectedNetworkConnections<N, E> {

    protected final Map<E, N> inEdgeMap;
    protected final Map<E, N> outEdgeMap;
    protected final int expectedEdgeCount;

    protected AbstractDirectedNetworkConnections(Map<E, N> inEdgeMap, Map<E, N> outEdgeMap, int expectedEdgeCount) {
        // The maps are stored as given, not copied, so the caller and this object share them.
        this.inEdgeMap = inEdgeMap;
        this.outEdgeMap = outEdgeMap;
        this.expectedEdgeCount = expectedEdgeCount;
    }

    /** The edges from this node to {@code node}. */
    public abstract Set<E> edgesConnecting(N node);

    public abstract Set<N> predecessors();

    public abstract Set<N> successors();
}
