/*
 * An annotation type with no members and the default retention.
 */
package unnamed;

public @interface Public {
}
