/*
 * Maps positions between content time, which leaves out ad groups, and stream time, which includes
 * every inserted ad. Each group starts at timeUs and moves all later stream positions by the sum
 * of its ad durations minus contentResumeOffsetUs. The forward methods add these shifts and the
 * backward methods subtract them. Groups below removedAdGroupCount are skipped, groups are walked
 * in order, and a group with an unknown count counts as empty.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaPeriodId;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.Util;

public final class ServerSideAdInsertionUtil {
    private ServerSideAdInsertionUtil() {
    }

    /**
     * toIndex -1 means all groups. Example: a group at 10 s with a 5 s ad and a 3 s resume offset
     * adds 2 s, so 20 s maps to 22 s, while 12 s, inside the offset, maps to max(10, 12 + 2) = 14
     * s.
     */
    public static long forwardPosition(long positionUs, int toIndex, AdPlaybackState table) {
        if (toIndex == -1) {
            toIndex = table.adGroupCount;
        }
        long seekPosition = 0;
        for (int i = table.removedAdGroupCount; i < toIndex; ++i) {
            final AdPlaybackState.AdGroup segment = table.getAdGroup(i);
            // Long.MIN_VALUE marks a segment without a start time.
            if (segment.timeUs == Long.MIN_VALUE
                    || segment.timeUs > positionUs) break;

            final long wndStart = segment.timeUs + seekPosition;
            for (int j = 0; j < getSegmentSize(table, i); ++j) {
                seekPosition += segment.durationsUs[j];
            }
            seekPosition -= segment.contentResumeOffsetUs;
            final long wndEnd = segment.timeUs + segment.contentResumeOffsetUs;
            if (wndEnd > positionUs) return Math.max(wndStart, positionUs + seekPosition);
        }
        return positionUs + seekPosition;
    }

    public static long forwardPositionInSegment(long positionUs, int segmentIndex, int adIndexInAdGroup, AdPlaybackState table) {
        final AdPlaybackState.AdGroup segment = table.getAdGroup(segmentIndex);
        // Example: group 0 at 10 s with a 5 s ad, and group 1 at 30 s with ads of 4 s and 6 s; 2 s
        // into ad 1 of group 1 gives 2 + 30 + 5 + 4 = 41 s.
        long seekPosition = positionUs + segment.timeUs;
        for (int i = table.removedAdGroupCount; i < segmentIndex; ++i) {
            final AdPlaybackState.AdGroup _segment = table.getAdGroup(i);
            for (int j = 0; j < getSegmentSize(table, i); ++j) {
                seekPosition += _segment.durationsUs[j];
            }
            seekPosition -= _segment.contentResumeOffsetUs;
        }

        // An ad index at or past the group's count adds none of this group's ad durations.
        if (adIndexInAdGroup < getSegmentSize(table, segmentIndex)) {
            for (int j = 0; j < adIndexInAdGroup; ++j) {
                seekPosition += segment.durationsUs[j];
            }
        }
        return seekPosition;
    }

    public static long positionFromRequest(Player player, AdPlaybackState table) {
        final Timeline timeline = player.getCurrentTimeline();
        // Returns C.TIME_UNSET when the timeline is empty or the current period has a different
        // ads id from this table.
        if (timeline.isEmpty()) return C.TIME_UNSET;

        final Timeline.Period period = timeline.getPeriod(
                player.getCurrentPeriodIndex(), new Timeline.Period());
        if (!Util.areEqual(period.getAdsId(), table.adsId)) return C.TIME_UNSET;

        if (player.isPlayingAd()) {
            int groupIndex = player.getCurrentAdGroupIndex();
            int indexInGroup = player.getCurrentAdIndexInAdGroup();
            // While an ad plays, the player's position lies inside that ad; it is converted from
            // milliseconds to microseconds.
            return forwardPositionInSegment(Util.msToUs(player.getCurrentPosition()), groupIndex, indexInGroup, table);
        } else {
            // For content, the period's offset in the window is removed first, and every group is
            // considered.
            return forwardPosition(Util.msToUs(player.getCurrentPosition()) - period.getPositionInWindowUs(), -1, table);
        }
    }

    public static long positionFromSeekParams(long positionUs, MediaPeriodId mediaPeriodId, AdPlaybackState table) {
        // For content, nextAdGroupIndex bounds the walk, and an unset index of -1 takes every
        // group.
        return mediaPeriodId.isAd()
                ? forwardPositionInSegment(positionUs, mediaPeriodId.adGroupIndex, mediaPeriodId.adIndexInAdGroup, table)
                : forwardPosition(positionUs, mediaPeriodId.nextAdGroupIndex, table);
    }

    public static long backwardPosition(long positionUs, int fromIndex, AdPlaybackState table) {
        if (fromIndex == -1) {
            fromIndex = table.adGroupCount;
        }
        long seekPosition = 0;
        for (int i = table.removedAdGroupCount; i < fromIndex; ++i) {
            final AdPlaybackState.AdGroup segment = table.getAdGroup(i);
            // Each group is compared with the position already moved back by the groups before it.
            if (segment.timeUs == Long.MIN_VALUE
                    || segment.timeUs > positionUs - seekPosition) break;

            for (int j = 0; j < getSegmentSize(table, i); ++j) {
                seekPosition += segment.durationsUs[j];
            }
            seekPosition -= segment.contentResumeOffsetUs;
            // Example: one group at 10 s with a 5 s ad and offset 0; stream 12 s lies inside the
            // ad and maps to 10 s, and stream 25 s maps to 20 s.
            if (segment.timeUs + segment.contentResumeOffsetUs > positionUs - seekPosition)
                return Math.max(segment.timeUs, positionUs - seekPosition);
        }
        return positionUs - seekPosition;
    }

    public static long backwardPositionInSegment(long positionUs, int segmentIndex, int adIndexInAdGroup, AdPlaybackState table) {
        final AdPlaybackState.AdGroup segment = table.getAdGroup(segmentIndex);
        // The inverse of forwardPositionInSegment: with the same groups, 41 s maps back to 41 − 30
        // − 5 − 4 = 2 s into the ad.
        long seekPosition = positionUs - segment.timeUs;
        for (int i = table.removedAdGroupCount; i < segmentIndex; ++i) {
            final AdPlaybackState.AdGroup _segment = table.getAdGroup(i);
            for (int j = 0; j < getSegmentSize(table, i); ++j) {
                seekPosition -= _segment.durationsUs[j];
            }
            seekPosition += _segment.contentResumeOffsetUs;
        }
        if (adIndexInAdGroup < getSegmentSize(table, segmentIndex)) {
            for (int j = 0; j < adIndexInAdGroup; ++j) {
                seekPosition -= segment.durationsUs[j];
            }
        }
        return seekPosition;
    }

    public static long backwardPositionFromSeekParams(long positionUs, MediaPeriodId mediaPeriodId, AdPlaybackState table) {
        return mediaPeriodId.isAd()
                ? backwardPositionInSegment(positionUs, mediaPeriodId.adGroupIndex, mediaPeriodId.adIndexInAdGroup, table)
                : backwardPosition(positionUs, mediaPeriodId.nextAdGroupIndex, table);
    }

    public static int getSegmentSize(AdPlaybackState table, int segmentIndex) {
        int size = table.getAdGroup(segmentIndex).count;
        // A count of -1 is treated as zero, so the loops over durationsUs run no times.
        return size == -1 ? 0 : size;
    }

    private static AdPlaybackState shiftSegments(AdPlaybackState table, int fromIndex, long duration, long range) {
        // Example: 5 s of ads with a 2 s range give a shift of -3 s, so a later group at 60 s
        // moves to 57 s; groups without a time keep it.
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
    public static AdPlaybackState insertSegments(AdPlaybackState table, long startTime, long timeRange, long... adDurationsUs) {
        // startTime is first mapped back through every group; the new group then goes after every
        // group timed at or before that position, and before the first unset one.
        long position = backwardPosition(startTime, -1, table);
        int segmentIndex = table.removedAdGroupCount;
        while (segmentIndex < table.adGroupCount
                && table.getAdGroup(segmentIndex).timeUs != Long.MIN_VALUE
                && table.getAdGroup(segmentIndex).timeUs <= position) {
            ++segmentIndex;
        }
        // AdPlaybackState is immutable: each with-call returns a new state, so table is reassigned
        // and callers must use the returned value.
        table = table.withNewAdGroup(segmentIndex, position)
                .withIsServerSideInserted(segmentIndex, true)
                .withAdCount(segmentIndex, adDurationsUs.length)
                .withAdDurationsUs(segmentIndex, adDurationsUs)
                .withContentResumeOffsetUs(segmentIndex, timeRange);
        // Leading zero durations are skipped.
        for (int index = 0; index < adDurationsUs.length; ++index) {
            // Example: durations 0, 0, 5 s mark ads 0 and 1 as skipped and leave ad 2 to play.
            if (adDurationsUs[index] == 0) {
                table = table.withSkippedAd(segmentIndex, index);
            } else break;
        }
        return shiftSegments(table, segmentIndex, Util.sum(adDurationsUs), timeRange);
    }
}
