/*
 * size and contains query the graph's degrees and adjacency on every call instead of storing
 * edges, so the set follows later changes to the graph. remove always throws.
 */
package unnamed;

import com.google.common.graph.EndpointPair;

import java.util.AbstractSet;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * The read-only set of edges incident to {@link #node} in {@link #graph}; subclasses supply the
 * iterator.
 */
@ElementsAreNonnullByDefault
public abstract class AbstractIncidentEdgeSet<N> extends AbstractSet<EndpointPair<N>> {

    final BaseGraph<N> graph;
    final N node;

    AbstractIncidentEdgeSet(BaseGraph<N> graph, N node) {
        this.graph = graph;
        this.node = node;
    }

    @Override
    public int size() {
        // Example: node A has edges A to B, C to A, and a self-loop. In-degree 2 plus out-degree
        // 2, minus 1 for the self-loop, gives 3.
        if (graph.isDirected()) {
            // A self-loop is both incoming and outgoing but is one edge.
            return graph.inDegree(node) + graph.outDegree(node)
                    - (graph.successors(node).contains(node) ? 1 : 0);
        }
        // In an undirected graph each neighbour is one edge, and a self-loop counts because the
        // node is its own neighbour.
        return graph.adjacentNodes(node).size();
    }

    @Override
    public boolean remove(@CheckForNull Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(@CheckForNull Object obj) {
        if (!(obj instanceof EndpointPair)) {
            return false;
        }
        EndpointPair<?> endpoints = (EndpointPair<?>) obj;
        if (graph.isDirected()) {
            // A directed graph holds only ordered pairs, so an unordered pair never matches; the
            // reverse rule applies further down.
            if (!endpoints.isOrdered()) {
                return false;
            }
            Object source = endpoints.source();
            Object target = endpoints.target();
            // A matches as the source of an outgoing edge or as the target of an incoming one, so
            // both (A, B) and (C, A) count.
            return (node.equals(source) && graph.successors(node).contains(target))
                    || (node.equals(target) && graph.predecessors(node).contains(source));
        }
        if (endpoints.isOrdered()) {
            return false;
        }
        Set<N> adjacent = graph.adjacentNodes(node);
        Object nodeU = endpoints.nodeU();
        Object nodeV = endpoints.nodeV();
        // Either endpoint may be the node, since an unordered pair has no fixed order.
        return (node.equals(nodeV) && adjacent.contains(nodeU))
                || (node.equals(nodeU) && adjacent.contains(nodeV));
    }
}
