/*
 * Annotation holding a note string; it has class retention and no target limits.
 */
package unnamed;

public @interface ImplementationNote {
    String value();
}
