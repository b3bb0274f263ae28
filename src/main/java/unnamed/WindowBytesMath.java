package unnamed;

import com.google.android.exoplayer2.Kkkkkkkkkkkkkkkkkkk;
import com.google.android.exoplayer2.Wwwwww;

public final class WindowBytesMath {
    private WindowBytesMath() {
    }

    public static long forwardPosition(long bytes, int toIndex, SegmentTable table) {
        if (toIndex == -1) {
            toIndex = table.segmentCount;
        }
        long seekPosition = 0;
        final int windowIndexSize = toIndex;
        for (int i = table.firstWeightedIndex; i < windowIndexSize; ++i) {
            final SegmentTable.Segment segment = table.get(i);
            // Long.MIN_VALUE marks a segment without a start time.
            if (segment.time == Long.MIN_VALUE
                    || segment.time > bytes) break;

            final long wndStart = segment.time + seekPosition;
            for (int j = 0; j < getSegmentSize(table, i); ++j) {
                seekPosition += segment.weights[j];
            }
            seekPosition -= segment.offset;
            final long wndEnd = segment.time + segment.offset;
            if (wndEnd > bytes) return Math.max(wndStart, bytes + seekPosition);
        }
        return bytes + seekPosition;
    }

    public static long forwardPositionInSegment(long bytes, int segmentIndex, int weightedIndex, SegmentTable table) {
        final SegmentTable.Segment segment = table.get(segmentIndex);
        long seekPosition = bytes + segment.time;
        for (int i = table.firstWeightedIndex; i < segmentIndex; ++i) {
            final SegmentTable.Segment _segment = table.get(i);
            for (int j = 0; j < getSegmentSize(table, i); ++j) {
                seekPosition += _segment.weights[j];
            }
            seekPosition -= _segment.offset;
        }

        if (weightedIndex < getSegmentSize(table, segmentIndex)) {
            for (int j = 0; j < weightedIndex; ++j) {
                seekPosition += segment.weights[j];
            }
        }
        return seekPosition;
    }

    public static long positionFromRequest(Wwwwww request, SegmentTable table) {
        final Kkkkkkkkkkkkkkkkkkk timeline = request.O000();
        // -9223372036854775807L stands for an unset time.
        if (timeline.Wwwwwwwwwwww()) return -9223372036854775807L;

        final Kkkkkkkkkkkkkkkkkkk.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww window = timeline.Wwwwwwwwwwwwwwwwwwwwwwwww(
                request.Ssssssss(), new Kkkkkkkkkkkkkkkkkkk.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww());
        if (!TimeUtil.isWithin(window.Wwwwwwwwwwwwwwwwwwwwwww(), table.time)) return -9223372036854775807L;

        if (request.Kkkkkkkkkk()) {
            int groupIndex = request.IIll();
            int indexInGroup = request.Sssss();
            return forwardPositionInSegment(TimeUtil.toUs(request.Zzzzzzzzz()), groupIndex, indexInGroup, table);
        } else {
            return forwardPosition(TimeUtil.toUs(request.Zzzzzzzzz()) - window.Wwwwwwwwwwwwwwww(), -1, table);
        }
    }

    public static long positionFromSeekParams(long bytes, SeekParams params, SegmentTable table) {
        return params.isExact()
                ? forwardPositionInSegment(bytes, params.segmentIndex, params.offset, table)
                : forwardPosition(bytes, params.maxIndex, table);
    }

    public static long backwardPosition(long bytes, int fromIndex, SegmentTable table) {
        if (fromIndex == -1) {
            fromIndex = table.segmentCount;
        }
        long seekPosition = 0;
        final int wndIndexSize = fromIndex;
        for (int i = table.firstWeightedIndex; i < wndIndexSize; ++i) {
            final SegmentTable.Segment segment = table.get(i);
            if (segment.time == Long.MIN_VALUE
                    || segment.time > bytes - seekPosition) break;

            for (int j = 0; j < getSegmentSize(table, i); ++j) {
                seekPosition += segment.weights[j];
            }
            seekPosition -= segment.offset;
            if (segment.time + segment.offset > bytes - seekPosition)
                return Math.max(segment.time, bytes - seekPosition);
        }
        return bytes - seekPosition;
    }

    public static long backwardPositionInSegment(long bytes, int segmentIndex, int weightedIndex, SegmentTable table) {
        final SegmentTable.Segment segment = table.get(segmentIndex);
        long seekPosition = bytes - segment.time;
        for (int i = table.firstWeightedIndex; i < segmentIndex; ++i) {
            final SegmentTable.Segment _segment = table.get(i);
            for (int j = 0; j < getSegmentSize(table, i); ++j) {
                seekPosition -= _segment.weights[j];
            }
            seekPosition += _segment.offset;
        }
        if (weightedIndex < getSegmentSize(table, segmentIndex)) {
            for (int j = 0; j < weightedIndex; ++j) {
                seekPosition -= segment.weights[j];
            }
        }
        return seekPosition;
    }

    public static long backwardPositionFromSeekParams(long bytes, SeekParams params, SegmentTable table) {
        return params.isExact()
                ? backwardPositionInSegment(bytes, params.segmentIndex, params.offset, table)
                : backwardPosition(bytes, params.maxIndex, table);
    }

    public static int getSegmentSize(SegmentTable table, int segmentIndex) {
        int size = table.get(segmentIndex).size;
        return size == -1 ? 0 : size;
    }

    private static SegmentTable shiftSegments(SegmentTable table, int fromIndex, long duration, long range) {
        final long shift = -duration + range;
        for (int i = fromIndex + 1; i < table.segmentCount; ++i) {
            final long segmentTime = table.get(i).time;
            if (segmentTime == Long.MIN_VALUE)
                continue;
            table = table.setTime(i, segmentTime + shift);
        }
        return table;
    }

    @androidx.annotation.CheckResult
    public static SegmentTable insertSegments(SegmentTable table, long startTime, long timeRange, long... bytes) {
        long position = backwardPosition(startTime, -1, table);
        int segmentIndex = table.firstWeightedIndex;
        while (segmentIndex < table.segmentCount
                && table.get(segmentIndex).time != Long.MIN_VALUE
                && table.get(segmentIndex).time <= position) {
            ++segmentIndex;
        }
        table = table.insertAt(segmentIndex, position)
                .setFlag(segmentIndex, true)
                .setCount(segmentIndex, bytes.length)
                .setWeights(segmentIndex, bytes)
                .setOffset(segmentIndex, timeRange);
        // Leading zero weights are cleared.
        for (int index = 0; index < bytes.length; ++index) {
            if (bytes[index] == 0) {
                table = table.clearWeight(segmentIndex, index);
            } else break;
        }
        return shiftSegments(table, segmentIndex, TimeUtil.sumOf(bytes), timeRange);
    }
}
