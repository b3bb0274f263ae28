package unnamed;

/**
 * Collection of no-op player callbacks.
 */

public final class PlayerListenerStubs {

    /**
     * Bodies are empty: each call ignores its arguments and has no effect.
     */
    public static void onPlaybackStarted(DecoderEvents.EventInfo eventTime, boolean isPlaying) {
    }

    public static void onLoadingChanged(DecoderEvents.EventInfo eventTime, boolean isLoading) {
    }

    public static void onPlayWhenReadyChanged(DecoderEvents.EventInfo eventTime, boolean playWhenReady) {
    }

}
