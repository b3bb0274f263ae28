/*
 * Generic interface over a key and value type, with no methods.
 */
package unnamed;

public interface KeyedSource<K, V> {
}
