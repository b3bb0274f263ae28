package unnamed;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility methods to perform empty checks on various data structures, or to perform an operation
 * with an empty check.
 */
public class EmptyChecks {

    /**
     * Removes all whitespace and control characters (every character up to and including the
     * space character) from the supplied string.
     * @param source The string to have the whitespace removed
     * @return The supplied string with no whitespace
     */
    public static String removeWhitespace(String source) {
        // A null or empty source is returned unchanged, so null stays null rather than becoming an
        // empty string.
        if (!TextUtils.isEmpty(source)) {
            StringBuilder stringWithoutWhitespace = new StringBuilder();
            for (int i = 0; i < source.length(); i++) {
                char thisCharacter = source.charAt(i);
                // Drops every char with code 0x20 or below, so "a b\tc" becomes "abc". Non-ASCII
                // spaces such as U+00A0 are kept.
                if (thisCharacter > ' ') {
                    stringWithoutWhitespace.append(thisCharacter);
                }
            }
            source = stringWithoutWhitespace.toString();
        }
        return source;
    }

    /**
     * Checks whether a string is entirely numeric, and not empty.
     * @param string The string to be checked
     * @return True if the string is numeric and not empty
     */
    public static boolean isNumeric(String string) {
        // Null and empty input both give false.
        if (!TextUtils.isEmpty(string)) {
            for (char character : string.toCharArray()) {
                // Only ASCII 0-9 pass, so "007" is true but "-1", "1.5" and full-width digits are
                // false. Length is not checked, so a true result may still overflow when parsed.
                if (character < '0' || character > '9') {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Checks whether an array is null or empty.
     * @param array The array to check
     * @param <E> The type of item in the array
     * @return True if the array is empty or the reference is null
     */
    public static <E> boolean isEmptyArray(E[] array) {
        if (array == null) {
            return true;
        }
        return array.length == 0;
    }
    /**
     * Checks whether a set is null or empty.
     * @param set The set to check
     * @param <E> The type of item in the set
     * @return True if the set is empty or the reference is null
     */
    public static <E> boolean isEmptySet(Set<E> set) {
        if (set == null) {
            return true;
        }
        return set.size() == 0;
    }

    /**
     * Checks whether a map is null or empty.
     * @param map The map to check
     * @param <K> The type of key for the map
     * @param <V> The type of value for the map
     * @return True if the map is empty or the reference is null
     */
    public static <K, V> boolean isEmptyMap(Map<K, V> map) {
        if (map == null) {
            return true;
        }
        return map.size() == 0;
    }

    /**
     * Checks whether a list is null or empty.
     * @param list The list to check
     * @param <E> The type of item in the list
     * @return True if the list is empty or the reference is null
     */
    public static <E> boolean isEmptyList(List<E> list) {
        if (list == null) {
            return true;
        }
        return list.size() == 0;
    }

    /**
     * Checks if the given map contains the object as the value of any entry.
     * @param map The map to check
     * @param object The object to check for
     * @param <K> The type of the key of the map
     * @param <V> The type of the value of the map
     * @return True if the map contains the given object as a value
     */
    public static <K, V> boolean mapContainsValue(Map<K, V> map, V object) {
        // Every entry is scanned, so this is linear in map size even for hashed maps.
        if (!isEmptyMap(map)) {
            for (Map.Entry<K, V> currentEntry : map.entrySet()) {
                if (currentEntry != null) {
                    V currentValue = currentEntry.getValue();
                    // The identity test lets a null object match a null value. equals is then
                    // called on the stored value, not on the argument.
                    if (currentValue == object) {
                        return true;
                    }
                    if (currentValue != null && currentValue.equals(object)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks if the supplied map contains the given object as a key
     * @param map The map to check
     * @param object The object to check for
     * @param <K> The type of the key of the map
     * @param <V> The type of the value of the map
     * @return True if the map contains the given object as a key
     */
    public static <K, V> boolean mapContainsKey(Map<K, V> map, K object) {
        if (!isEmptyMap(map)) {
            // Keys are tested through keySet().contains, so a null key follows that map's own
            // rules.
            return setContains(map.keySet(), object);
        }
        return false;
    }

    /**
     * Checks whether an array contains the object.
     * @param array The array to check
     * @param object The object to check for
     * @param <E> The type of item in the array
     * @return True if the array contains the given object
     */
    public static <E> boolean arrayContains(E[] array, E object) {
        if (!isEmptyArray(array)) {
            for (E item : array) {
                // This uses the same identity-then-equals rule as mapContainsValue, and the first
                // match ends the scan.
                if (item == object) {
                    return true;
                }
                if (item != null && item.equals(object)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether a set contains the object.
     * @param set The set to check
     * @param object The object to check for
     * @param <E> The type of item in the set
     * @return True if the set contains the given object
     */
    public static <E> boolean setContains(Set<E> set, E object) {
        // A null or empty set returns false without calling contains.
        if (!isEmptySet(set)) {
            return set.contains(object);
        }
        return false;
    }

    /**
     * Checks whether a list contains the object.
     * @param list The list to check
     * @param object The object to check for
     * @param <E> The type of item in the list
     * @return True if the list contains the given object
     */
    public static <E> boolean listContains(List<E> list, E object) {
        // Null and empty lists follow the same rule as setContains.
        if (!isEmptyList(list)) {
            return list.contains(object);
        }
        return false;
    }
}
