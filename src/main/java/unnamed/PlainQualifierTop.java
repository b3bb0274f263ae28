/*
 * Annotation with no members, used as the top of PlainQualifier's hierarchy.
 */
package unnamed;

public @interface PlainQualifierTop {
}
