/*
 * Annotation with no members, used as the top of MultiplicityQualifier's hierarchy.
 */
package unnamed;

public @interface MultiplicityQualifierTop {
}
