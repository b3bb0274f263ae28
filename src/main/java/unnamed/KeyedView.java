/*
 * Interface over a key and value type that exposes its KeyedStore.
 */
package unnamed;

public interface KeyedView<K, V> {
    KeyedStore getStore();
}
