package unnamed;

public class IncidentEdgesFunction implements ValueHolder{

    private final IncidentEdgesSet outer;
    
    public IncidentEdgesFunction(IncidentEdgesSet outer){
        this.outer = outer;
    }
    
    @Override
    public NodeOrderSpec apply(Object node) {
         return NodeOrderSpec.ordered(
                            (java.lang.Object) node, outer.node);
    }

    
}
