/*
 * Another empty @Marker-annotated interface, declaring no methods, so it serves as a type marker.
 */
package unnamed;

@Marker
public interface MarkerType {
}
