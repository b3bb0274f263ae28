/*
 * Maps a predecessor to the ordered edge that runs from it into the set's node, which is read from
 * the set on each call.
 */
package unnamed;

import com.google.common.graph.EndpointPair;

public class IncidentEdgesFunction implements ValueHolder{

    private final IncidentEdgesSet outer;
    
    public IncidentEdgesFunction(IncidentEdgesSet outer){
        this.outer = outer;
    }
    
    @Override
    public EndpointPair apply(Object node) {
         return EndpointPair.ordered(
                            node, outer.node);
    }

    
}
