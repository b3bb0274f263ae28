/*
 * Annotation with no members, placed on any declaration, with class retention.
 */
package unnamed;

public @interface ExperimentalApiTop {
}
