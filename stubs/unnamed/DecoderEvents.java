// Stand-in for the player's analytics listener: only its event-time type, which callbacks take first.
package unnamed;

public final class DecoderEvents {

    /** The playback state at the time of an event; passed through, never read. */
    public static final class EventInfo {
    }
}
