/*
 * Mutable graph backed by a guava MutableGraph. It is built only through the package-private
 * constructor, which unnamed.GraphBuilder.build calls. Node and edge additions change the guava
 * graph in place, and every query reads it directly.
 */
package unnamed;

import com.google.common.graph.ElementOrder;
import com.google.common.graph.EndpointPair;
import com.google.common.graph.GraphBuilder;
import com.google.common.graph.MutableGraph;

import java.util.Set;

/** A mutable graph, kept in guava's {@link MutableGraph}. */
@ElementsAreNonnullByDefault
public final class NodeMap<N> extends AbstractGraph<N> implements Graph<N> {

    private final MutableGraph<N> graph;

    NodeMap(boolean directed, boolean allowsSelfLoops, ElementOrder<N> edgeOrder) {
        // GraphBuilder here is guava's, since the single-type import shadows unnamed.GraphBuilder
        // in this file. Guava's incidentEdgeOrder accepts only unordered or stable orders.
        this.graph = (directed ? GraphBuilder.directed() : GraphBuilder.undirected())
                .allowsSelfLoops(allowsSelfLoops)
                .incidentEdgeOrder(edgeOrder)
                .build();
    }

    /**
     * Returns false if the node is already present.
     */
    public boolean addNode(N node) {
        return graph.addNode(node);
    }

    public boolean putEdge(N nodeU, N nodeV) {
        // Missing endpoints are added. It returns false if the edge already exists, and guava
        // throws IllegalArgumentException for a self-loop when self-loops are off.
        return graph.putEdge(nodeU, nodeV);
    }

    public boolean putEdge(EndpointPair<N> endpoints) {
        // Guava rejects an unordered pair when the graph is directed.
        return graph.putEdge(endpoints);
    }

    @Override
    public Set<N> nodes() {
        // Guava returns unmodifiable views that follow later changes; a node that is not in the
        // graph makes the neighbour queries throw IllegalArgumentException.
        return graph.nodes();
    }

    @Override
    public boolean isDirected() {
        return graph.isDirected();
    }

    @Override
    public boolean allowsSelfLoops() {
        return graph.allowsSelfLoops();
    }

    @Override
    public ElementOrder<N> edgeOrder() {
        return graph.incidentEdgeOrder();
    }

    @Override
    public Set<N> adjacentNodes(N node) {
        return graph.adjacentNodes(node);
    }

    @Override
    public Set<N> predecessors(N node) {
        return graph.predecessors(node);
    }

    @Override
    public Set<N> successors(N node) {
        return graph.successors(node);
    }
}
