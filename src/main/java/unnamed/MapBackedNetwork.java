/*
 * Stores a directed network as two maps from edge to node, handed to the parent class. fromMaps
 * copies them into immutable bimaps and empty starts with small mutable bimaps; the overrides cast
 * the parent's maps to BiMap, so maps passed straight to the constructor must be bimaps.
 */
package unnamed;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.ImmutableBiMap;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

@ElementsAreNonnullByDefault
public final class MapBackedNetwork<N, E> extends AbstractDirectedNetworkConnections<N, E> {

	/**
	 * The maps are used as given here. The overrides below cast them to BiMap, which is
	 * required to avoid ClassCastException.
	 */
	public MapBackedNetwork(Map<E, N> edgeToSource, Map<E, N> edgeToTarget, int expectedEdgeCount) {
		super(edgeToSource, edgeToTarget, expectedEdgeCount);
	}

	public static <N, E> MapBackedNetwork<N, E> fromMaps(Map<E, N> edgeToSource, Map<E, N> edgeToTarget, int expectedEdgeCount) {
		return new MapBackedNetwork<N, E>(ImmutableBiMap.copyOf(edgeToSource),
				ImmutableBiMap.copyOf(edgeToTarget), expectedEdgeCount);
	}

	public static <N, E> MapBackedNetwork<N, E> empty() {
		return new MapBackedNetwork<N, E>(HashBiMap.<E, N>create(2),
				HashBiMap.<E, N>create(2), 0);
	}

	@Override
	public Set<E> edgesConnecting(N node) {
		// The inverse view maps a node back to its edge, which a bimap allows because each node
		// appears at most once.
		return new ViewSet<>(((BiMap) outEdgeMap).inverse(), node);
	}

	@Override
	public Set<N> predecessors() {
		return Collections.unmodifiableSet(((BiMap) inEdgeMap).values());
	}

	@Override
	public Set<N> successors() {
		return Collections.unmodifiableSet(((BiMap) outEdgeMap).values());
	}

}
