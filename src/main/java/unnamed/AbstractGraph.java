/*
 * Supplies default graph queries for an implementation that answers nodes(), successors,
 * predecessors, adjacentNodes, isDirected and allowsSelfLoops. Degrees come from the sizes of
 * those neighbor sets. The edge count is every node's degree summed and then halved. Edge
 * membership is a lookup of the second endpoint among the first endpoint's successors. edges() and
 * incidentEdges() are views that call these queries each time they are read, so they follow the
 * graph's current state.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.UnmodifiableIterator;
import com.google.common.graph.ElementOrder;
import com.google.common.graph.EndpointPair;
import com.google.common.math.IntMath;
import com.google.common.primitives.Ints;

import java.util.AbstractSet;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * This class provides a skeletal implementation of {@link BaseGraph}. Degrees, incident edges and the
 * edge set are derived from the node queries of the implementing class.
 */
@ElementsAreNonnullByDefault
public abstract class AbstractGraph<N> implements BaseGraph<N> {

    /**
     * Validates that {@code endpoints} matches the ordering of this graph.
     */
    public final void validateOrdering(EndpointPair<?> endpoints) {
        // A null pair fails here with NullPointerException; an unordered pair on a directed graph
        // fails below with IllegalArgumentException.
        Preconditions.checkNotNull(endpoints);
        Preconditions.checkArgument(isOrderingCompatible(endpoints),
                "Mismatch: unordered endpoints cannot be used with directed graphs");
    }

    public final boolean isOrderingCompatible(EndpointPair<?> endpoints) {
        // Ordered pairs fit any graph, but unordered pairs fit only undirected graphs because they
        // cannot say which way a directed edge points.
        return endpoints.isOrdered() || !isDirected();
    }

    /**
     * Returns the number of edges in this graph; used to calculate the size of {@link #edges()}.
     */
    public long edgeCount() {
        // The sum is kept as a long so that many degrees, each capped at Integer.MAX_VALUE, cannot
        // overflow it. Example: an undirected graph with edge A-B and a self-loop on A gives
        // degrees 3 and 1, a sum of 4, and so 2 edges.
        long degreeSum = 0L;
        for (N node : nodes()) {
            degreeSum += degree(node);
        }
        // According to the degree-sum formula, this is 2 * number of edges.
        Preconditions.checkState((degreeSum & 1) == 0);
        // An odd sum makes the check above throw IllegalStateException; the shift halves the even
        // sum.
        return degreeSum >>> 1;
    }

    @Override
    public ElementOrder<N> edgeOrder() {
        return ElementOrder.unordered();
    }

    @Override
    public int inDegree(N node) {
        return isDirected()
                ? predecessors(node).size()
                : degree(node);
    }

    @Override
    public Set<EndpointPair<N>> incidentEdges(N node) {
        Preconditions.checkNotNull(node);
        Preconditions.checkArgument(nodes().contains(node), "Node %s is not an element of this graph.", node);
        return new IncidentEdgesSet(this, this, node);
    }

    @Override
    public int outDegree(N node) {
        return isDirected()
                ? successors(node).size()
                : degree(node);
    }

    @Override
    public int degree(N node) {
        if (isDirected()) {
            // A directed self-loop is in both neighbor sets and so adds 2, and the sum saturates
            // at Integer.MAX_VALUE instead of wrapping.
            return IntMath.saturatedAdd(
                    predecessors(node).size(),
                    successors(node).size());
        } else {
            Set<N> neighbors = adjacentNodes(node);
            // A self-loop counts twice toward the degree.
            int selfLoopCount = allowsSelfLoops() && neighbors.contains(node) ? 1 : 0;
            return IntMath.saturatedAdd(neighbors.size(), selfLoopCount);
        }
    }

    @Override
    public boolean hasEdgeConnecting(EndpointPair<N> endpoints) {
        Preconditions.checkNotNull(endpoints);
        // Unlike validateOrdering, a mismatched pair gives false instead of an exception.
        if (!isOrderingCompatible(endpoints)) {
            return false;
        }
        // Endpoints that are not in the graph yield false rather than an exception.
        N nodeU = endpoints.nodeU();
        N nodeV = endpoints.nodeV();
        // Because nodes() is checked first, successors() is only called for a node of this graph.
        return nodes().contains(nodeU)
                && successors(nodeU).contains(nodeV);
    }

    @Override
    public boolean hasEdgeConnecting(N nodeU, N nodeV) {
        Preconditions.checkNotNull(nodeU);
        Preconditions.checkNotNull(nodeV);
        return nodes().contains(nodeU)
                && successors(nodeU).contains(nodeV);
    }

    @Override
    public Set<EndpointPair<N>> edges() {
        return new AbstractSet<EndpointPair<N>>() {
            @Override
            public UnmodifiableIterator<EndpointPair<N>> iterator() {
                return EdgeIterator.of(AbstractGraph.this);
            }

            @Override
            public boolean remove(@CheckForNull Object o) {
                throw new UnsupportedOperationException();
            }

            @Override
            @SuppressWarnings("unchecked")
            public boolean contains(@CheckForNull Object obj) {
                if (!(obj instanceof EndpointPair<?>)) {
                    return false;
                }
                EndpointPair<?> endpoints = (EndpointPair<?>) obj;
                // Other object types and pairs with the wrong ordering give false, and the
                // unchecked cast is only reached once nodeU is known to be in the graph.
                return isOrderingCompatible(endpoints)
                        && nodes().contains(endpoints.nodeU())
                        && successors((N) endpoints.nodeU()).contains(endpoints.nodeV());
            }

            @Override
            public int size() {
                // An edge count above Integer.MAX_VALUE is reported as Integer.MAX_VALUE.
                return Ints.saturatedCast(edgeCount());
            }
        };
    }

    @Override
    public Iterable successorIterable(final Object node) {
        return GraphDefaults.successorIterable(this, node);
    }

    @Override
    public Iterable predecessorIterable(final Object node) {
        return GraphDefaults.predecessorIterable(this, node);
    }
}
