package unnamed;

/** Decodes subtitle samples one by one. */
public abstract class SubtitleDecoder {
    private final String name;

    protected SubtitleDecoder(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /** Decodes size bytes of data; reset tells that the stream was interrupted before this sample. */
    public abstract Subtitle decode(byte[] data, int size, boolean reset);
}
