/*
 * A KindBase fixed to Kinds.DEFAULT_KIND by its no-argument constructor.
 */
package unnamed;

public class DefaultKindBase extends KindBase {
    public DefaultKindBase() {
        super(Kinds.DEFAULT_KIND);
    }
}
