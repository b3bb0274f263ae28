/*
 * An annotation type with no members that carries no data.
 */
package unnamed;

public @interface QualifierMarker {
}
