/*
 * Graph whose node, direction, self-loop, order and neighbour queries all go to the graph that
 * delegate() returns. delegate() is called again for every query, so a subclass may swap the
 * backing graph and later queries follow it. Edge count is the size of the delegate's edge set: an
 * undirected delegate with edges a-b and b-c gives 2. Neighbour queries for a node the delegate
 * lacks behave as the delegate does, since nothing is checked here.
 */
package unnamed;

import com.google.common.graph.ElementOrder;

import java.util.Set;

/**
 * A graph that forwards its queries to {@link #delegate()}; degrees and edge views are derived by
 * {@link AbstractGraph}.
 */
@ElementsAreNonnullByDefault
public abstract class ForwardingGraph<N> extends AbstractGraph<N> implements Graph<N> {

    /**
     * Must not return null, because every query dereferences it without a check.
     */
    protected abstract BaseGraph<N> delegate();

    @Override
    public Set<N> nodes() {
        return delegate().nodes();
    }

    @Override
    public long edgeCount() {
        return delegate().edges().size();
    }

    @Override
    public boolean isDirected() {
        return delegate().isDirected();
    }

    @Override
    public boolean allowsSelfLoops() {
        return delegate().allowsSelfLoops();
    }

    @Override
    public ElementOrder<N> edgeOrder() {
        return delegate().edgeOrder();
    }

    @Override
    public Set<N> adjacentNodes(N node) {
        return delegate().adjacentNodes(node);
    }

    @Override
    public Set<N> predecessors(N node) {
        return delegate().predecessors(node);
    }

    @Override
    public Set<N> successors(N node) {
        return delegate().successors(node);
    }
}
