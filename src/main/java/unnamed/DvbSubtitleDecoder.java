package unnamed;

import java.util.List;

public final class DvbSubtitleDecoder extends SubtitleDecoder {
    private final DvbPageParser parser;

    /**
     * The first entry must exist and hold the page id followed by the ancillary page id, read in
     * that order.
     */
    public DvbSubtitleDecoder(List<byte[]> initializationData) {
        super("DvbDecoder");
        ByteArrayReader compositionPage = new ByteArrayReader(initializationData.get(0));
        int pageId = compositionPage.readInt();
        int ancillaryPageId = compositionPage.readInt();
        this.parser = new DvbPageParser(pageId, ancillaryPageId);
    }

    @Override
    public Subtitle decode(byte[] data, int size, boolean reset) {
        // When reset is set, parser state is cleared before this sample is decoded.
        if (reset) {
            this.parser.reset();
        }
        return new DvbSubtitle(this.parser.decode(data, size));
    }
}
