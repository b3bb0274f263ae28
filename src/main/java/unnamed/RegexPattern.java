/*
 * An annotation with one required string value and no default.
 */
package unnamed;

public @interface RegexPattern {
    String value();
}
