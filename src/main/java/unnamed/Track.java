/*
 * Apart from withValues, which returns a Track for a new value pair, the methods only read or set
 * parts typed by the nested interfaces. Those interfaces declare no members and serve as marker
 * types. TrackType has the single constant INT_PAIR.
 */
package unnamed;

/**
 * A track of two int values with its listener, source and details. The nested types are the
 * track's parts.
 */
public interface Track {
    Track withValues(int first, int second);

    int getFirstValue();

    int getSecondValue();

    TrackType getType();

    void setListener(TrackItem item);

    TrackSource getListener();

    String getLabel();

    TrackItem getCurrentItem();

    void setSource(TrackSource source);

    TrackDetails getDetails();

    boolean isReady();

    enum TrackType {
        INT_PAIR
    }

    interface TrackItem {
    }

    interface TrackSource {
    }

    interface TrackDetails {
    }

    interface TrackOptions {
    }

    interface TrackCallback {
    }

    interface Payload {
    }

    interface XValue {
    }

    interface YValue {
    }
}
