/*
 * Declares an annotation with no members, retention or target given.
 */
package unnamed;

public @interface BaseQualifier {
}
