/*
 * Interface giving a name and a value, both as strings.
 */
package unnamed;

/** A value under a name. */
public interface NamedValue {
    String getName();

    String getValue();
}
