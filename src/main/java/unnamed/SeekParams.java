package unnamed;

/**
 * Where a seek lands: inside an inserted segment (segmentIndex and the offset of the entry in it,
 * -1 when not) or in the main content, counting the segments before maxIndex (-1 for all).
 */
public final class SeekParams {
    public final int segmentIndex;
    public final int offset;
    public final int maxIndex;

    public SeekParams(int segmentIndex, int offset, int maxIndex) {
        this.segmentIndex = segmentIndex;
        this.offset = offset;
        this.maxIndex = maxIndex;
    }

    /** Whether the position is inside an inserted segment. */
    public boolean isExact() {
        return segmentIndex != -1;
    }
}
