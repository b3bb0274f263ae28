/*
 * Stores a numeric code and a value, both fixed at construction and private to this class.
 */
package unnamed;

/**
 * Base of DefaultTarget: a target with a numeric code and an optional value.
 */
public abstract class BaseTarget {
    private final int code;
    private final Object value;

    protected BaseTarget(int code, Object value) {
        this.code = code;
        this.value = value;
    }
}
