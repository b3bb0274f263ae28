/*
 * Turns each neighbour of outer.node into the unordered pair of the two, which is the
 * incident-edge form of an undirected adjacency.
 */
package unnamed;

import com.google.common.graph.EndpointPair;

public class AdjacentNodesFunction implements ValueHolder{

    private final IncidentEdgesSet outer;
    
    public AdjacentNodesFunction(IncidentEdgesSet outer){
        this.outer = outer;
    }
    
    
    @Override
    public EndpointPair apply(Object node) {
        return EndpointPair.unordered(
                    outer.node, node);
    }

}
