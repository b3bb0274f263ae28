// Stand-in for the player's media source: only its id type for a period of media.
package unnamed;

public final class DecoderSource {

    /** Identifies a period of media; passed through, never read. */
    public static final class SourceId {
    }
}
