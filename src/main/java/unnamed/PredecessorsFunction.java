package unnamed;

import com.google.common.graph.EndpointPair;

public class PredecessorsFunction implements ValueHolder{

    private final IncidentEdgesSet outer;
    
    public PredecessorsFunction(IncidentEdgesSet outer){
        this.outer = outer;
    }
    
    
    @Override
    public EndpointPair apply(Object node) {
        return EndpointPair.unordered(
                    outer.node, (Object) node);
    }

}
