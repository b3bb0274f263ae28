/*
 * Implementers return neighbour sets; UnmodifiableValues returns the same key set for all three.
 */
package unnamed;

import java.util.Set;

/** The connections of one node of a graph: its neighbours, each edge carrying a value {@code V}. */
@ElementsAreNonnullByDefault
public interface ValueGraph<N, V> {

    Set<N> adjacentNodes();

    Set<N> predecessors();

    Set<N> successors();
}
