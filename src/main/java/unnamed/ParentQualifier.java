/*
 * Annotation with no members; it has class retention.
 */
package unnamed;

public @interface ParentQualifier {
}
