/*
 * Backs the ValueGraph view with one immutable map from neighbour to value. In an undirected graph
 * every neighbour is both predecessor and successor, so all three set methods return the same key
 * set.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Set;

/** The immutable connections of one node of an undirected graph: each neighbour and its value. */
@ElementsAreNonnullByDefault
public final class UnmodifiableValues<N, V> implements ValueGraph<N, V> {

    private final Map<N, V> adjacentNodeValues;

    /**
     * Private, so every instance comes through ofImmutable and always wraps an immutable copy.
     */
    private UnmodifiableValues(Map<N, V> adjacentNodeValues) {
        this.adjacentNodeValues = adjacentNodeValues;
    }

    /** Copies {@code adjacentNodeValues}, so later changes of a view given here are not seen. */
    public static <N, V> ValueGraph<N, V> ofImmutable(Map<N, V> adjacentNodeValues) {
        // ImmutableMap.copyOf throws on null keys or values. The copy's keySet cannot be modified,
        // so callers cannot change the node's connections through any returned set.
        return new UnmodifiableValues<>(ImmutableMap.copyOf(adjacentNodeValues));
    }

    @Override
    public Set<N> adjacentNodes() {
        return adjacentNodeValues.keySet();
    }

    @Override
    public Set<N> predecessors() {
        return adjacentNodeValues.keySet();
    }

    @Override
    public Set<N> successors() {
        return adjacentNodeValues.keySet();
    }
}
