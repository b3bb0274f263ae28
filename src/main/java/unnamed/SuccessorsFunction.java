/*
 * Maps a successor to the ordered edge that leaves the set's node toward it, reading that node
 * from the set on each call.
 */
package unnamed;

import com.google.common.graph.EndpointPair;

public class SuccessorsFunction implements ValueHolder{

    private final IncidentEdgesSet outer;

    public SuccessorsFunction(IncidentEdgesSet outer){
        this.outer = outer;
    }
    
    @Override
    public EndpointPair apply(Object node) {
         return EndpointPair.ordered(outer.node, node);
    }

}
