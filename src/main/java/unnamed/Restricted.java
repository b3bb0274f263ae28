package unnamed;

/**
 * Marker interface.
 */
@ApiMarker
public interface Restricted {
}
