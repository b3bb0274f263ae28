/*
 * Declares an annotation with no members and no explicit retention or target.
 */
package unnamed;

public @interface AnyLabels {
}
