/*
 * Joins KeyedSource and KeyedView, adding asView and redeclaring getStore.
 */
package unnamed;

@TypeMarker
@ApiMarker
public interface KeyedMap<K, V> extends KeyedSource<K, V>, KeyedView<K, V> {
  KeyedView<K, V> asView();

  @Override
  KeyedStore getStore();
}
