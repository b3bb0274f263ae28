/*
 * An annotation with no elements, no @Retention and no @Target, so Java's defaults apply.
 */
package unnamed;

public @interface TypeLabelTop {
}
