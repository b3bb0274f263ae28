/*
 * An immutable pair of DataCharacter values with getters; second may be null for a short last
 * pair, and callers need to handle that.
 */
package unnamed;

import com.google.zxing.oned.rss.DataCharacter;

/**
 * A pair of RSS-expanded data characters; the second is missing in a short last pair.
 */
public final class Segment {
    private final DataCharacter first;
    private final DataCharacter second;

    public Segment(DataCharacter first, DataCharacter second) {
        this.first = first;
        this.second = second;
    }

    public DataCharacter getFirst() {
        return first;
    }

    public DataCharacter getSecond() {
        return second;
    }
}
