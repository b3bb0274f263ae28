/*
 * Builds a read-only view of one node's neighbourhood from its incident edges: sources of edges
 * into the node become predecessors, and targets of edges out of it become successors, each mapped
 * to a value from the given function.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.google.common.graph.EndpointPair;

import java.util.Map;
import java.util.Set;

/** The immutable connections of one node of a directed graph. */
@ElementsAreNonnullByDefault
public final class EdgeValues<N, V> implements ValueGraph<N, V> {

    private final Set<N> predecessors;
    private final Map<N, V> successorValues;

    private EdgeValues(Set<N> predecessors, Map<N, V> successorValues) {
        this.predecessors = predecessors;
        this.successorValues = successorValues;
    }

    /** Sorts the incident edges of {@code node} into predecessors and valued successors. */
    public static <N, V> ValueGraph<N, V> ofImmutable(N node, Set<EndpointPair<N>> incidentEdges,
            Function<? super N, V> successorValue) {
        // The set builder drops repeated predecessors, while ImmutableMap.Builder throws at build
        // time on a repeated successor key.
        ImmutableSet.Builder<N> predecessors = ImmutableSet.builder();
        ImmutableMap.Builder<N, V> successors = ImmutableMap.builder();
        for (EndpointPair<N> edge : incidentEdges) {
            // A self-loop makes the node its own predecessor and successor.
            if (edge.target().equals(node)) {
                predecessors.add(edge.source());
            }
            if (edge.source().equals(node)) {
                successors.put(edge.target(), successorValue.apply(edge.target()));
            }
        }
        return new EdgeValues<>(predecessors.build(), successors.build());
    }

    @Override
    public Set<N> adjacentNodes() {
        // A live union view, so a node that is both predecessor and successor appears once.
        return Sets.union(predecessors, successorValues.keySet());
    }

    @Override
    public Set<N> predecessors() {
        return predecessors;
    }

    @Override
    public Set<N> successors() {
        // Key set of an immutable map, so callers cannot change it.
        return successorValues.keySet();
    }
}
