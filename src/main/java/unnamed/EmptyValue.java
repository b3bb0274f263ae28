/*
 * A CodedValue fixed at code 0 and the string "", constructible only inside this class.
 */
package unnamed;

public final class EmptyValue extends CodedValue {
    private EmptyValue(int ignored) {
        super(0, "");
    }
}
