/*
 * Declares a member-less annotation with default retention and target.
 */
package unnamed;

public @interface CallerThread {
}
