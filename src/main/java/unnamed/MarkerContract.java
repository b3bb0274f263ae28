/*
 * An empty interface annotated with @Marker; it declares no members.
 */
package unnamed;

@Marker
public interface MarkerContract {
}
