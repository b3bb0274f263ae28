package unnamed;

/**
 * Mutable holder class for a timestamp.
 *
 */
public final class TimestampHolder {
    /**
     * Public, unsynchronized field; sharing it across threads needs outside locking.
     */
    public long timestamp;
}
