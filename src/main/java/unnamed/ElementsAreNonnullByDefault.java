/*
 * Annotation with no members; with no @Retention it keeps the default class retention, so
 * reflection cannot see it.
 */
package unnamed;

public @interface ElementsAreNonnullByDefault {
}
