/*
 * Interface with no methods; KeyedView.getStore returns one.
 */
package unnamed;

public interface KeyedStore {
}
