/*
 * Declares an empty interface, tagged with Marker and kept from code shrinking.
 */
package unnamed;

import androidx.annotation.Keep;

@Keep
@Marker
public interface MarkerInterface {
}
