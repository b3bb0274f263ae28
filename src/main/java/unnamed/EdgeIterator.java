/*
 * Walks a graph's edges lazily by pairing each node with its successors; in an undirected graph it
 * skips successors already finished, so each edge is returned once.
 */
package unnamed;

import com.google.common.collect.AbstractIterator;
import com.google.common.graph.EndpointPair;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Visits each edge of a graph once: ordered pairs in a directed graph, and one unordered pair per
 * edge (self-loops included) in an undirected one.
 */
@ElementsAreNonnullByDefault
public final class EdgeIterator<N> extends AbstractIterator<EndpointPair<N>> {

    private final BaseGraph<N> graph;
    private final Iterator<N> nodeIterator;
    // Undirected only: nodes whose edges were all visited already.
    private final Set<N> visitedNodes = new HashSet<>();
    private N node;
    /**
     * Starts empty so the first computeNext moves straight to the first node.
     */
    private Iterator<N> successors = Collections.emptyIterator();

    private EdgeIterator(BaseGraph<N> graph) {
        this.graph = graph;
        this.nodeIterator = graph.nodes().iterator();
    }

    public static <N> EdgeIterator<N> of(BaseGraph<N> graph) {
        return new EdgeIterator<>(graph);
    }

    @Override
    protected EndpointPair<N> computeNext() {
        while (true) {
            while (successors.hasNext()) {
                N other = successors.next();
                if (graph.isDirected()) {
                    return EndpointPair.ordered(node, other);
                }
                // An edge to a finished node was already returned from that node's side; a
                // self-loop still passes because the current node joins the set only when it is
                // left.
                if (!visitedNodes.contains(other)) {
                    return EndpointPair.unordered(node, other);
                }
            }
            if (!nodeIterator.hasNext()) {
                return endOfData();
            }
            // The node just finished is recorded before moving on; for nodes A and B joined by one
            // edge, A yields {A, B} and then B skips A.
            if (node != null && !graph.isDirected()) {
                visitedNodes.add(node);
            }
            node = nodeIterator.next();
            successors = graph.successors(node).iterator();
        }
    }
}
