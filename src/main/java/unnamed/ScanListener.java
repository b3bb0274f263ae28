/*
 * Callback contract over ExoPlayer analytics events. An implementation names decoders for a
 * timeline position, matches events to names and receives calls when a decoder opens, closes or is
 * released and when input is queued. It reports outcomes through the ScanEvents given to
 * setEvents, which carries completion, error, flag and result calls for each name.
 */
package unnamed;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;

public interface ScanListener {
    String getDecoderName(Timeline item, MediaSource.MediaPeriodId sourceId);

    @Nullable
    String getVersion();

    void onDecoderClosed(AnalyticsListener.EventTime eventInfo);

    boolean matchesDecoder(AnalyticsListener.EventTime eventInfo, String name);

    void onDecoderOpened(AnalyticsListener.EventTime eventInfo);

    void onDecoderReleased(AnalyticsListener.EventTime eventInfo);

    void onInputBufferQueued(AnalyticsListener.EventTime eventInfo, int code);

    void setEvents(ScanEvents events);

    public interface ScanEvents {
        void onComplete(AnalyticsListener.EventTime eventInfo, String name);

        void onError(AnalyticsListener.EventTime eventInfo, String name);

        void onEvent(AnalyticsListener.EventTime eventInfo, String name, boolean flag);

        void onResult(AnalyticsListener.EventTime eventInfo, String name, String otherName);
    }
}
