package unnamed;

import com.google.android.exoplayer2.Kkkkkkkkkkkkkkkkkkk;

/**
 * These are decoder lifecycle callbacks. The sink passed to setEvents receives completion, error,
 * event and result notices. getVersion may return null.
 */
public interface ScanListener {
    String getDecoderName(Kkkkkkkkkkkkkkkkkkk item, DecoderSource.SourceId sourceId);

    @Nullable
    String getVersion();

    void onDecoderClosed(DecoderEvents.EventInfo eventInfo);

    boolean matchesDecoder(DecoderEvents.EventInfo eventInfo, String name);

    void onDecoderOpened(DecoderEvents.EventInfo eventInfo);

    void onDecoderReleased(DecoderEvents.EventInfo eventInfo);

    void onInputBufferQueued(DecoderEvents.EventInfo eventInfo, int code);

    void setEvents(ScanEvents events);

    public interface ScanEvents {
        void onComplete(DecoderEvents.EventInfo eventInfo, String name);

        void onError(DecoderEvents.EventInfo eventInfo, String name);

        void onEvent(DecoderEvents.EventInfo eventInfo, String name, boolean flag);

        void onResult(DecoderEvents.EventInfo eventInfo, String name, String otherName);
    }
}
