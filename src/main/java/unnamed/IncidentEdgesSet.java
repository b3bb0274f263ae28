package unnamed;

import com.google.common.collect.IIlllllllll;
import com.google.common.collect.Iterators;

public class IncidentEdgesSet extends AbstractIncidentEdgeSet {
    public IncidentEdgesSet(AbstractGraph e, BaseGraph graph, Object o) {
        super(graph, o);
    }

    @Override
    public ReadOnlyIterator iterator() {
        // Directed graphs yield incoming edges (predecessor, node) first, then outgoing edges
        // (node, successor).
        if (this.graph.isDirected()) {
            return Iterators.Illllllllllllllllllllllllllll(Iterators.concat(Iterators.transform(this.graph.predecessors(this.node).iterator(), new  IncidentEdgesFunction(this)),
                    Iterators.transform(IIlllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww(this.graph.successors(this.node), com.google.common.collect.Kkkk.of(this.node)).iterator(), new SuccessorsFunction(this))));
        } else {
            // Undirected graphs yield one unordered edge per adjacent node.
            return Iterators.Illllllllllllllllllllllllllll(Iterators.transform(this.graph.adjacentNodes(this.node).iterator(), new PredecessorsFunction(this)));
        }
        
    }

}
