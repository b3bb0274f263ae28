/*
 * One-method factory turning a string into a value of T.
 */
package unnamed;

/** Makes a value of type T from a string. */
public interface Converter<T> {
    T create(String s);
}
