/*
 * Lists break modes; AFTER_DASH is the only one defined.
 */
package unnamed;

public enum BreakMode {
    AFTER_DASH
}
