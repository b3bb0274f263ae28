/*
 * Walks the edges that touch one node as a lazy, read-only view over the graph's current neighbor
 * sets; in a directed graph it lists incoming edges first, then outgoing ones.
 */
package unnamed;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterators;
import com.google.common.collect.Sets;
import com.google.common.collect.UnmodifiableIterator;

public class IncidentEdgesSet extends AbstractIncidentEdgeSet {
    public IncidentEdgesSet(AbstractGraph e, BaseGraph graph, Object o) {
        super(graph, o);
    }

    @Override
    public UnmodifiableIterator iterator() {
        if (this.graph.isDirected()) {
            // The node is dropped from its own successors so that a self-loop, already given as an
            // incoming edge, is not listed twice: predecessors {P, X} and successors {X, S} yield
            // (P,X), (X,X), (X,S).
            return Iterators.unmodifiableIterator(Iterators.concat(Iterators.transform(this.graph.predecessors(this.node).iterator(), new  IncidentEdgesFunction(this)),
                    Iterators.transform(Sets.difference(this.graph.successors(this.node), ImmutableSet.of(this.node)).iterator(), new SuccessorsFunction(this))));
        } else {
            return Iterators.unmodifiableIterator(Iterators.transform(this.graph.adjacentNodes(this.node).iterator(), new AdjacentNodesFunction(this)));
        }
        
    }

}
