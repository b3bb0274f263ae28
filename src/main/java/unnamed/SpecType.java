/*
 * Kinds of Spec; PLACEHOLDER is the only constant declared.
 */
package unnamed;

public enum SpecType {
    PLACEHOLDER
}
