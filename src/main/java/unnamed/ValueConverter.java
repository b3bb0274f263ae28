/*
 * A single abstract method, so a lambda or method reference can implement it.
 */
package unnamed;

/** Converts a string to a value of type T. */
public interface ValueConverter<T> {
    T convert(String s);
}
