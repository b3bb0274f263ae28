/*
 * Declares a member-less annotation with default retention and no target limit.
 */
package unnamed;

public @interface Blocking {
}
