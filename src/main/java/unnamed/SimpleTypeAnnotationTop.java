/*
 * An annotation with no elements; without @Retention, Java keeps it in class files only.
 */
package unnamed;

public @interface SimpleTypeAnnotationTop {
}
