package unnamed;

public class SuccessorsFunction implements ValueHolder{

    private final IncidentEdgesSet outer;

    public SuccessorsFunction(IncidentEdgesSet outer){
        this.outer = outer;
    }
    
    @Override
    public NodeOrderSpec apply(Object node) {
         return NodeOrderSpec.ordered(outer.node, node);
    }

}
