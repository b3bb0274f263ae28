/*
 * Stateless marker with one shared INSTANCE. copy returns it, and every DefaultMarker is equal to
 * every other and shares one hash code.
 */
package unnamed;

public final class DefaultMarker extends MarkerBase {

    public static final DefaultMarker INSTANCE = new DefaultMarker();

    @Deprecated
    public DefaultMarker() {}

    @Override
    public DefaultMarker copy() {
        return INSTANCE;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DefaultMarker;
    }

    @Override
    public int hashCode() {
        return DefaultMarker.class.hashCode();
    }
}
