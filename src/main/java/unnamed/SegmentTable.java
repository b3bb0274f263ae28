package unnamed;

import java.util.Arrays;

/**
 * An immutable table of segments inserted into a stream, in time order. Each change returns a new
 * table; the segments before firstWeightedIndex are no longer counted.
 */
public final class SegmentTable {

    /** One inserted segment. */
    public static final class Segment {
        /** Stream time where the segment starts, or Long.MIN_VALUE for none. */
        public final long time;
        /** Number of entries, or -1 when unset. */
        public final int size;
        /** The weight (duration) of each entry. */
        public final long[] weights;
        /** How far the main content moves on once the segment has played. */
        public final long offset;
        /** Whether the segment is inserted into the stream itself. */
        public final boolean inserted;

        Segment(long time, int size, long[] weights, long offset, boolean inserted) {
            this.time = time;
            this.size = size;
            this.weights = weights;
            this.offset = offset;
            this.inserted = inserted;
        }
    }

    /** The time that identifies the stream the table belongs to. */
    public final long time;
    public final int segmentCount;
    public final int firstWeightedIndex;
    private final Segment[] segments;

    public SegmentTable(long time, int firstWeightedIndex) {
        this(time, firstWeightedIndex, new Segment[0]);
    }

    private SegmentTable(long time, int firstWeightedIndex, Segment[] segments) {
        this.time = time;
        this.firstWeightedIndex = firstWeightedIndex;
        this.segments = segments;
        this.segmentCount = segments.length;
    }

    public Segment get(int index) {
        return segments[index];
    }

    /** Inserts an empty segment starting at time, at position index. */
    public SegmentTable insertAt(int index, long time) {
        Segment[] copy = new Segment[segmentCount + 1];
        System.arraycopy(segments, 0, copy, 0, index);
        System.arraycopy(segments, index, copy, index + 1, segmentCount - index);
        copy[index] = new Segment(time, -1, new long[0], 0, false);
        return new SegmentTable(this.time, firstWeightedIndex, copy);
    }

    public SegmentTable setTime(int index, long time) {
        Segment s = segments[index];
        return with(index, new Segment(time, s.size, s.weights, s.offset, s.inserted));
    }

    public SegmentTable setFlag(int index, boolean inserted) {
        Segment s = segments[index];
        return with(index, new Segment(s.time, s.size, s.weights, s.offset, inserted));
    }

    /** Sets the number of entries; weights are cut or padded with zeros to match. */
    public SegmentTable setCount(int index, int count) {
        Segment s = segments[index];
        return with(index, new Segment(s.time, count, Arrays.copyOf(s.weights, count), s.offset, s.inserted));
    }

    /** Sets the entries' weights, padded with zeros up to the segment's size. */
    public SegmentTable setWeights(int index, long... weights) {
        Segment s = segments[index];
        long[] copy = Arrays.copyOf(weights, Math.max(weights.length, s.size));
        return with(index, new Segment(s.time, s.size, copy, s.offset, s.inserted));
    }

    public SegmentTable setOffset(int index, long offset) {
        Segment s = segments[index];
        return with(index, new Segment(s.time, s.size, s.weights, offset, s.inserted));
    }

    /** Sets the weight of one entry to zero. */
    public SegmentTable clearWeight(int index, int entry) {
        Segment s = segments[index];
        long[] copy = s.weights.clone();
        copy[entry] = 0;
        return with(index, new Segment(s.time, s.size, copy, s.offset, s.inserted));
    }

    private SegmentTable with(int index, Segment segment) {
        Segment[] copy = segments.clone();
        copy[index] = segment;
        return new SegmentTable(time, firstWeightedIndex, copy);
    }
}
