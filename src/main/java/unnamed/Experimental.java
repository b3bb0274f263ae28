/*
 * Annotation with no members or meta-annotations, so it has class retention and no target limits.
 */
package unnamed;

public @interface Experimental {
}
