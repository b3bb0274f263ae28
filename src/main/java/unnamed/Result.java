/*
 * An empty interface that declares nothing to implement.
 */
package unnamed;

public interface Result {
}
