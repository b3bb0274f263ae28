/*
 * An interface with no methods and no constants.
 */
package unnamed;

public interface ResponseTimings {
}
