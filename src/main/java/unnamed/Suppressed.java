/*
 * An annotation carrying a list of names; it has no @Retention, so Java's default CLASS retention
 * applies.
 */
package unnamed;

public @interface Suppressed {
    String[] value();
}
