/*
 * Holds the charset that PayloadCodec.decodeWithKey uses to turn bytes into text; it is stored as
 * given, with no null check.
 */
package unnamed;

import java.nio.charset.Charset;

/** A game's text settings: the charset its payload texts are written in. */
public final class GameType {
    private final Charset charset;

    public GameType(Charset charset) {
        this.charset = charset;
    }

    public Charset getCharset() {
        return charset;
    }
}
