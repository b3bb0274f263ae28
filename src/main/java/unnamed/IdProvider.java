/*
 * Returns a vendor id by kind through DeviceIdentifiers. getId maps each of the four kind strings
 * to one DeviceIdentifiers getter, and isAvailable asks whether the ROM supports them. The only
 * instance sits in Holder.INSTANCE, since the constructor is private.
 */
package unnamed;

import android.content.Context;

/**
 * Vendor open IDs by kind, read from the ROM's ID provider (DeviceIdentifiers): OUID is the
 * OAID, DUID the VAID, AUID the AAID and GUID the UDID.
 */
public final class IdProvider {
    private IdProvider() {
    }

    public String getId(Context context, String kind) {
        // Matching on the String is exact and case-sensitive, so "ouid" is rejected; a null kind
        // throws NullPointerException before any case is tried.
        switch (kind) {
            case "OUID":
                return DeviceIdentifiers.getOaid(context);
            case "DUID":
                return DeviceIdentifiers.getVaid(context);
            case "AUID":
                return DeviceIdentifiers.getAaid(context);
            case "GUID":
                return DeviceIdentifiers.getUdid(context);
            default:
                throw new IllegalArgumentException("Unknown id kind " + kind);
        }
    }

    /**
     * The context is not used; the answer comes from DeviceIdentifiers alone.
     */
    public boolean isAvailable(Context context) {
        return DeviceIdentifiers.isSupported();
    }

    /**
     * The instance is created when Holder is first loaded, that is, on the first read of INSTANCE.
     */
    public static final class Holder {
        public static final IdProvider INSTANCE = new IdProvider();

        private Holder() {
        }
    }
}
