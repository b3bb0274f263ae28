/*
 * Static helpers forward replaceValues, removeAll and get to a Guava SetMultimap and return the
 * same result, typed either as a Set or as a Collection, so callers can choose the static type
 * they need.
 */
package unnamed;

import com.google.common.collect.SetMultimap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;
import java.util.Set;

public final class CollectionBridgesKt {
    /**
     * Returns the values the key held before the replacement; CanIgnoreReturnValue lets callers
     * drop that result without a warning.
     */
    @CanIgnoreReturnValue
    public static <K, V> Set<V> replaceValuesAsSet(SetMultimap<K, V> receiver, K key, Iterable<? extends V> values) {
        return receiver.replaceValues(key, values);
    }

    @CanIgnoreReturnValue
    public static <K, V> Collection<V> replaceValuesAsCollection(SetMultimap<K, V> receiver, K key, Iterable<? extends V> values) {
        return receiver.replaceValues(key, values);
    }

    @CanIgnoreReturnValue
    public static <K, V> Set<V> removeAllAsSet(SetMultimap<K, V> receiver, Object key) {
        return receiver.removeAll(key);
    }

    @CanIgnoreReturnValue
    public static <K, V> Collection<V> removeAllAsCollection(SetMultimap<K, V> receiver, Object key) {
        return receiver.removeAll(key);
    }

    public static <K, V> Set<V> getAsSet(SetMultimap<K, V> receiver, K key) {
        return receiver.get(key);
    }

    public static <K, V> Collection<V> getAsCollection(SetMultimap<K, V> receiver, K key) {
        return receiver.get(key);
    }
}
