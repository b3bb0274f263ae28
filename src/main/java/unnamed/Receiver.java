/*
 * A generic interface with no methods, parameterised by T.
 */
package unnamed;

public interface Receiver<T> {
}
