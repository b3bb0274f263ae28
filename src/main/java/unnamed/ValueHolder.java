package unnamed;

import com.google.common.base.Function;
import com.google.common.graph.EndpointPair;

/** Maps a neighbour node to its edge with the node of an incident edge set. */
public interface ValueHolder extends Function<Object, EndpointPair> {
}
