/*
 * An empty annotation that RootSubtypeMarker names as its parent qualifier.
 */
package unnamed;

public @interface RootQualifier {
}
