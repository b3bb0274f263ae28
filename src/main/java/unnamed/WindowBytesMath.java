package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaPeriodId;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.Util;

public final class WindowBytesMath {
    private WindowBytesMath() {
    }

    public static long forwardPosition(long bytes, int toIndex, AdPlaybackState table) {
        if (toIndex == -1) {
            toIndex = table.adGroupCount;
        }
        long seekPosition = 0;
        final int windowIndexSize = toIndex;
        for (int i = table.removedAdGroupCount; i < windowIndexSize; ++i) {
            final AdPlaybackState.AdGroup segment = table.getAdGroup(i);
            // Long.MIN_VALUE marks a segment without a start time.
            if (segment.timeUs == Long.MIN_VALUE
                    || segment.timeUs > bytes) break;

            final long wndStart = segment.timeUs + seekPosition;
            for (int j = 0; j < getSegmentSize(table, i); ++j) {
                seekPosition += segment.durationsUs[j];
            }
            seekPosition -= segment.contentResumeOffsetUs;
            final long wndEnd = segment.timeUs + segment.contentResumeOffsetUs;
            if (wndEnd > bytes) return Math.max(wndStart, bytes + seekPosition);
        }
        return bytes + seekPosition;
    }

    public static long forwardPositionInSegment(long bytes, int segmentIndex, int weightedIndex, AdPlaybackState table) {
        final AdPlaybackState.AdGroup segment = table.getAdGroup(segmentIndex);
        long seekPosition = bytes + segment.timeUs;
        for (int i = table.removedAdGroupCount; i < segmentIndex; ++i) {
            final AdPlaybackState.AdGroup _segment = table.getAdGroup(i);
            for (int j = 0; j < getSegmentSize(table, i); ++j) {
                seekPosition += _segment.durationsUs[j];
            }
            seekPosition -= _segment.contentResumeOffsetUs;
        }

        if (weightedIndex < getSegmentSize(table, segmentIndex)) {
            for (int j = 0; j < weightedIndex; ++j) {
                seekPosition += segment.durationsUs[j];
            }
        }
        return seekPosition;
    }

    public static long positionFromRequest(Player request, AdPlaybackState table) {
        final Timeline timeline = request.getCurrentTimeline();
        // -9223372036854775807L stands for an unset time.
        if (timeline.isEmpty()) return -9223372036854775807L;

        final Timeline.Period window = timeline.getPeriod(
                request.getCurrentPeriodIndex(), new Timeline.Period());
        if (!Util.areEqual(window.getAdsId(), table.adsId)) return -9223372036854775807L;

        if (request.isPlayingAd()) {
            int groupIndex = request.getCurrentAdGroupIndex();
            int indexInGroup = request.getCurrentAdIndexInAdGroup();
            return forwardPositionInSegment(Util.msToUs(request.getCurrentPosition()), groupIndex, indexInGroup, table);
        } else {
            return forwardPosition(Util.msToUs(request.getCurrentPosition()) - window.getPositionInWindowUs(), -1, table);
        }
    }

    public static long positionFromSeekParams(long bytes, MediaPeriodId params, AdPlaybackState table) {
        return params.isAd()
                ? forwardPositionInSegment(bytes, params.adGroupIndex, params.adIndexInAdGroup, table)
                : forwardPosition(bytes, params.nextAdGroupIndex, table);
    }

    public static long backwardPosition(long bytes, int fromIndex, AdPlaybackState table) {
        if (fromIndex == -1) {
            fromIndex = table.adGroupCount;
        }
        long seekPosition = 0;
        final int wndIndexSize = fromIndex;
        for (int i = table.removedAdGroupCount; i < wndIndexSize; ++i) {
            final AdPlaybackState.AdGroup segment = table.getAdGroup(i);
            if (segment.timeUs == Long.MIN_VALUE
                    || segment.timeUs > bytes - seekPosition) break;

            for (int j = 0; j < getSegmentSize(table, i); ++j) {
                seekPosition += segment.durationsUs[j];
            }
            seekPosition -= segment.contentResumeOffsetUs;
            if (segment.timeUs + segment.contentResumeOffsetUs > bytes - seekPosition)
                return Math.max(segment.timeUs, bytes - seekPosition);
        }
        return bytes - seekPosition;
    }

    public static long backwardPositionInSegment(long bytes, int segmentIndex, int weightedIndex, AdPlaybackState table) {
        final AdPlaybackState.AdGroup segment = table.getAdGroup(segmentIndex);
        long seekPosition = bytes - segment.timeUs;
        for (int i = table.removedAdGroupCount; i < segmentIndex; ++i) {
            final AdPlaybackState.AdGroup _segment = table.getAdGroup(i);
            for (int j = 0; j < getSegmentSize(table, i); ++j) {
                seekPosition -= _segment.durationsUs[j];
            }
            seekPosition += _segment.contentResumeOffsetUs;
        }
        if (weightedIndex < getSegmentSize(table, segmentIndex)) {
            for (int j = 0; j < weightedIndex; ++j) {
                seekPosition -= segment.durationsUs[j];
            }
        }
        return seekPosition;
    }

    public static long backwardPositionFromSeekParams(long bytes, MediaPeriodId params, AdPlaybackState table) {
        return params.isAd()
                ? backwardPositionInSegment(bytes, params.adGroupIndex, params.adIndexInAdGroup, table)
                : backwardPosition(bytes, params.nextAdGroupIndex, table);
    }

    public static int getSegmentSize(AdPlaybackState table, int segmentIndex) {
        int size = table.getAdGroup(segmentIndex).count;
        return size == -1 ? 0 : size;
    }

    private static AdPlaybackState shiftSegments(AdPlaybackState table, int fromIndex, long duration, long range) {
        final long shift = -duration + range;
        for (int i = fromIndex + 1; i < table.adGroupCount; ++i) {
            final long segmentTime = table.getAdGroup(i).timeUs;
            if (segmentTime == Long.MIN_VALUE)
                continue;
            table = table.withAdGroupTimeUs(i, segmentTime + shift);
        }
        return table;
    }

    @androidx.annotation.CheckResult
    public static AdPlaybackState insertSegments(AdPlaybackState table, long startTime, long timeRange, long... bytes) {
        long position = backwardPosition(startTime, -1, table);
        int segmentIndex = table.removedAdGroupCount;
        while (segmentIndex < table.adGroupCount
                && table.getAdGroup(segmentIndex).timeUs != Long.MIN_VALUE
                && table.getAdGroup(segmentIndex).timeUs <= position) {
            ++segmentIndex;
        }
        table = table.withNewAdGroup(segmentIndex, position)
                .withIsServerSideInserted(segmentIndex, true)
                .withAdCount(segmentIndex, bytes.length)
                .withAdDurationsUs(segmentIndex, bytes)
                .withContentResumeOffsetUs(segmentIndex, timeRange);
        // Leading zero weights are skipped.
        for (int index = 0; index < bytes.length; ++index) {
            if (bytes[index] == 0) {
                table = table.withSkippedAd(segmentIndex, index);
            } else break;
        }
        return shiftSegments(table, segmentIndex, Util.sum(bytes), timeRange);
    }
}
