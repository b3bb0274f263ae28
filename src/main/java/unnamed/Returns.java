/*
 * An annotation type with no members.
 */
package unnamed;

public @interface Returns {
}
