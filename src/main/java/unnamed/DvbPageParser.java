package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Splits DVB subtitling data (ETSI EN 300 743) into its segments and keeps those of the
 * composition page and the ancillary page as the page's current state. The segments' own
 * contents (regions, colour tables, objects) are kept as bytes, not rendered.
 */
public final class DvbPageParser {
    private static final int SYNC_BYTE = 0x0F;
    private static final int SEGMENT_HEADER_SIZE = 6;
    private static final int PAGE_COMPOSITION = 0x10;
    private static final int PAGE_STATE_NORMAL = 0;

    /** One subtitling segment: its type, page id and payload. */
    public static final class Segment {
        public final int type;
        public final int pageId;
        public final byte[] data;

        Segment(int type, int pageId, byte[] data) {
            this.type = type;
            this.pageId = pageId;
            this.data = data;
        }
    }

    private final int pageId;
    private final int ancillaryPageId;
    private final List<Segment> segments = new ArrayList<>();

    public DvbPageParser(int pageId, int ancillaryPageId) {
        this.pageId = pageId;
        this.ancillaryPageId = ancillaryPageId;
    }

    /** Drops the page state kept from earlier data. */
    public void reset() {
        segments.clear();
    }

    /**
     * Reads the segments in data[0, limit) and returns the page state after them. A page
     * composition whose page state is not "normal case" (an acquisition point or a mode change)
     * starts the state afresh.
     */
    public List<Segment> decode(byte[] data, int limit) {
        int position = 0;
        while (limit - position >= SEGMENT_HEADER_SIZE && (data[position] & 0xFF) == SYNC_BYTE) {
            int type = data[position + 1] & 0xFF;
            int page = readShort(data, position + 2);
            int length = readShort(data, position + 4);
            int start = position + SEGMENT_HEADER_SIZE;
            if (start + length > limit) {
                break;
            }
            if (page == pageId || page == ancillaryPageId) {
                // The page state is bits 3-2 of the byte after page_time_out.
                if (type == PAGE_COMPOSITION && page == pageId && length >= 2
                        && ((data[start + 1] >> 2) & 3) != PAGE_STATE_NORMAL) {
                    segments.clear();
                }
                segments.add(new Segment(type, page, Arrays.copyOfRange(data, start, start + length)));
            }
            position = start + length;
        }
        return Collections.unmodifiableList(new ArrayList<>(segments));
    }

    private static int readShort(byte[] data, int position) {
        return (data[position] & 0xFF) << 8 | (data[position + 1] & 0xFF);
    }
}
