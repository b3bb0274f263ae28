/*
 * Wraps a double as a numeric value tagged with the double type.
 */
package unnamed;

public class DoubleValue extends NumericValue {
    public DoubleValue(double value) {
        super(ValueType.TYPE_DOUBLE, value);
    }
}
