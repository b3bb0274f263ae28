package unnamed;

import java.util.List;

/** A DVB subtitle: the segments that make up the page shown. */
public final class DvbSubtitle implements Subtitle {
    private final List<DvbPageParser.Segment> segments;

    public DvbSubtitle(List<DvbPageParser.Segment> segments) {
        this.segments = segments;
    }

    public List<DvbPageParser.Segment> getSegments() {
        return segments;
    }
}
