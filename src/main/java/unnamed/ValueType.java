/*
 * A single-constant enum; TYPE_DOUBLE is its only value.
 */
package unnamed;

public enum ValueType {
    TYPE_DOUBLE
}
