/*
 * A memberless annotation type that only marks what it annotates.
 */
package unnamed;

public @interface QualifierTarget {
}
