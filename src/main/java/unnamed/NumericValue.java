/*
 * Base class holding a ValueType and a double, both fixed at construction.
 */
package unnamed;

public abstract class NumericValue {

    protected final ValueType type;
    protected final double value;

    protected NumericValue(ValueType type, double value) {
        this.type = type;
        this.value = value;
    }
}
