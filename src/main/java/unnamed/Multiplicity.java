/*
 * Enum with the one constant used as the default of MultiplicityQualifier.
 */
package unnamed;

public enum Multiplicity {
    one
}
