/*
 * Annotation with no members; it has class retention and no target limits.
 */
package unnamed;

public @interface MarkerTarget {
}
