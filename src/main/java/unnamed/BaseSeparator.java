/*
 * Declares an empty abstract base for separator types to extend.
 */
package unnamed;

public abstract class BaseSeparator {
}
