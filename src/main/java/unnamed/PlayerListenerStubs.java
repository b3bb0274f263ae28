/*
 * Static methods that each take an ExoPlayer analytics event time and a boolean flag; every body
 * is empty, so calling any of them has no effect.
 */
package unnamed;

/**
 * Collection of no-op player callbacks.
 */

public final class PlayerListenerStubs {

    public static void onPlaybackStarted(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean isPlaying) {
    }

    public static void onLoadingChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean isLoading) {
    }

    public static void onPlayWhenReadyChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, boolean playWhenReady) {
    }

}
