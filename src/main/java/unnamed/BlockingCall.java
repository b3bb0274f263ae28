/*
 * Declares an empty annotation with no retention or target set.
 */
package unnamed;

public @interface BlockingCall {
}
