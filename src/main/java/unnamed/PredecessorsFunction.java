package unnamed;

public class PredecessorsFunction implements ValueHolder{

    private final IncidentEdgesSet outer;
    
    public PredecessorsFunction(IncidentEdgesSet outer){
        this.outer = outer;
    }
    
    
    @Override
    public NodeOrderSpec apply(Object node) {
        return NodeOrderSpec.unordered(
                    outer.node, (Object) node);
    }

}
