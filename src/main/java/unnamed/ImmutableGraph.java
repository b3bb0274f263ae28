/*
 * Wraps a backing graph as an immutable graph and forwards queries to it, always reporting stable
 * edge order. copyOf returns an ImmutableGraph as it is; for any other graph it builds a
 * map-backed store from the source's builder settings, a per-node connection map and its edge
 * count. Builder collects nodes and edges in a mutable graph with stable edge order and hands it
 * to copyOf when built.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.graph.ElementOrder;
import com.google.common.graph.EndpointPair;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.errorprone.annotations.Immutable;

@Beta
@ElementsAreNonnullByDefault
@Immutable(containerOf = "N")
public class ImmutableGraph<N> extends ForwardingGraph<N> {

	private final BaseGraph<N> backingGraph;

	public ImmutableGraph(BaseGraph<N> backingGraph) {
		this.backingGraph = backingGraph;
	}

	/**
	 * Builds the map from each node of {@code graph} to its connections.
	 */
	private static <N> ImmutableMap<N, ValueGraph<N, EdgeConstants.EdgeMarker>> buildEdgeMap(Graph<N> graph) {
		// The built map keeps the source graph's node iteration order.
		ImmutableMap.Builder<N, ValueGraph<N, EdgeConstants.EdgeMarker>> connections = ImmutableMap.builder();
		for (N node : graph.nodes()) {
			connections.put(node, edgeValueFor(graph, node));
		}
		return connections.build();
	}

	/**
	 * Returns an immutable copy of {@code graph}.
	 */
	@Deprecated
	public static <N> ImmutableGraph<N> fromImmutable(ImmutableGraph<N> graph) {
		// Only checks for null and returns the same instance.
		return Preconditions.checkNotNull(graph);
	}

	/**
	 * Returns an immutable copy of {@code graph}.
	 */
	public static <N> ImmutableGraph<N> copyOf(Graph<N> graph) {
		return (graph instanceof ImmutableGraph) ? (ImmutableGraph<N>) graph
				: new ImmutableGraph<N>(new MapBackedStore<N>(GraphBuilder.from(graph),
						buildEdgeMap(graph), graph.edges().size()));
	}

	private static <N> ValueGraph<N, EdgeConstants.EdgeMarker> edgeValueFor(Graph<N> graph, N node) {
		// Every edge maps to one constant marker, since an unvalued graph records only that an
		// edge exists. Directed graphs are built from each node's incident edges; undirected
		// graphs map each adjacent node to the marker.
		Function<Object, EdgeConstants.EdgeMarker> edgeValue = Functions.constant(EdgeConstants.EdgeMarker.EDGE_EXISTS);
		return graph.isDirected() ? EdgeValues.ofImmutable(node,
				graph.incidentEdges(node), edgeValue)
				: UnmodifiableValues.ofImmutable(Maps.asMap(
						graph.adjacentNodes(node), edgeValue));
	}

	@Override
	public BaseGraph<N> delegate() {
		return backingGraph;
	}

	@Override
	public ElementOrder<N> edgeOrder() {
		return ElementOrder.stable();
	}

	public static class Builder<N> {
		private final NodeMap<N> graph;

		public Builder(GraphBuilder<N> other) {
			// Works on a copy of the given builder and forces stable edge order on the mutable
			// graph it builds.
			this.graph = (NodeMap<N>) other.copy().withEdgeOrder(
					ElementOrder.stable()).build();
		}

		@CanIgnoreReturnValue
		public Builder<N> putEdge(N source, N target) {
			graph.putEdge(source, target);
			return this;
		}

		@CanIgnoreReturnValue
		public Builder<N> putEdge(EndpointPair<N> endpoints) {
			graph.putEdge(endpoints);
			return this;
		}

		public ImmutableGraph<N> build() {
			// Each call snapshots the current nodes and edges through copyOf.
			return copyOf(graph);
		}

		@CanIgnoreReturnValue
		public Builder<N> addNode(N node) {
			graph.addNode(node);
			return this;
		}
	}

}
