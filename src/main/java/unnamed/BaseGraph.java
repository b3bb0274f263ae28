/*
 * Declares the read-only queries every graph type here answers: its node and edge sets, whether it
 * is directed and allows self-loops, and each node's neighbours and degrees.
 */
package unnamed;

import com.google.common.graph.ElementOrder;
import com.google.common.graph.EndpointPair;

import java.util.Set;

/**
 * The queries shared by all graph types: nodes, their neighbours, degrees and edges.
 */
@ElementsAreNonnullByDefault
public interface BaseGraph<N> {

    Set<N> nodes();

    Set<EndpointPair<N>> edges();

    boolean isDirected();

    boolean allowsSelfLoops();

    ElementOrder<N> edgeOrder();

    Set<N> adjacentNodes(N node);

    Set<N> predecessors(N node);

    Set<N> successors(N node);

    Set<EndpointPair<N>> incidentEdges(N node);

    int degree(N node);

    int inDegree(N node);

    int outDegree(N node);

    boolean hasEdgeConnecting(EndpointPair<N> endpoints);

    boolean hasEdgeConnecting(N nodeU, N nodeV);

    /**
     * Raw Iterable forms of the successor and predecessor queries, taking any Object as the node.
     */
    Iterable successorIterable(Object node);

    Iterable predecessorIterable(Object node);
}
