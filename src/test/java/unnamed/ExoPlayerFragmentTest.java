package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.Kkkkkkkkkkkkkkkkkkk;
import com.google.android.exoplayer2.Wwwwww;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import org.junit.Test;

public class ExoPlayerFragmentTest {

    // 1. Timestamped ring queue.
    @Test
    public void timedRingQueuePollsByTimeAndGrowsInOrder() {
        TimedRingQueue<String> q = new TimedRingQueue<>();
        q.put(1, "a");
        q.put(2, "b");
        q.put(3, "c");
        assertEquals("b", q.pollUpTo(2));
        assertEquals(1, q.size());

        q = new TimedRingQueue<>();
        q.put(9, "9");
        q.put(12, "12");
        assertEquals("9", q.pollBefore(10));
        assertEquals(1, q.size());
        q.put(8, "8"); // not later than 12: clears first
        q.put(11, "11");
        assertEquals(2, q.size());
        assertEquals("11", q.pollBefore(10));
        assertEquals(0, q.size());

        // Wrap the ring, then grow past capacity 10: order is kept.
        q = new TimedRingQueue<>();
        for (int t = 1; t <= 10; t++) q.put(t, "v" + t);
        q.pollHead();
        q.pollHead();
        for (int t = 11; t <= 13; t++) q.put(t, "v" + t);
        assertEquals(11, q.size());
        for (int t = 3; t <= 13; t++) assertEquals("v" + t, q.pollHead());
        assertNull(q.pollHead());
    }

    // 2. Inserted-segment position maths.
    private static SegmentTable oneSegment(long tableTime) {
        return new SegmentTable(tableTime, 0).insertAt(0, 100).setCount(0, 2).setWeights(0, 10, 20).setOffset(0, 5);
    }

    @Test
    public void windowBytesMathMapsPositionsAroundInsertedSegments() {
        SegmentTable t = oneSegment(7);
        assertEquals(50, WindowBytesMath.forwardPosition(50, -1, t));
        assertEquals(175, WindowBytesMath.forwardPosition(150, -1, t));
        assertEquals(127, WindowBytesMath.forwardPosition(102, -1, t));
        assertEquals(150, WindowBytesMath.backwardPosition(175, -1, t));
        assertEquals(113, WindowBytesMath.forwardPositionInSegment(3, 0, 1, t));
        assertEquals(3, WindowBytesMath.backwardPositionInSegment(113, 0, 1, t));
        assertEquals(113, WindowBytesMath.positionFromSeekParams(3, new SeekParams(0, 1, -1), t));
        assertEquals(150, WindowBytesMath.backwardPositionFromSeekParams(175, new SeekParams(-1, -1, -1), t));
        assertEquals(0, WindowBytesMath.getSegmentSize(new SegmentTable(7, 0).insertAt(0, 100), 0));

        assertEquals(-9223372036854775807L, WindowBytesMath.positionFromRequest(player(new Kkkkkkkkkkkkkkkkkkk(), true), t));
        Kkkkkkkkkkkkkkkkkkk timeline = new Kkkkkkkkkkkkkkkkkkk(new Kkkkkkkkkkkkkkkkkkk.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(7, 0));
        assertEquals(110, WindowBytesMath.positionFromRequest(player(timeline, true), t)); // entry 1 of segment 0, at 0 ms
        assertEquals(0, WindowBytesMath.positionFromRequest(player(timeline, false), t));
        assertEquals(-9223372036854775807L, WindowBytesMath.positionFromRequest(player(timeline, true), oneSegment(8)));

        // Insert before the segment at 100: leading zero weight, the later segment shifts by -10 + 5.
        SegmentTable inserted = WindowBytesMath.insertSegments(t, 50, 5, 0, 10);
        assertEquals(2, inserted.segmentCount);
        assertEquals(50, inserted.get(0).time);
        assertEquals(2, inserted.get(0).size);
        assertArrayEquals(new long[] {0, 10}, inserted.get(0).weights);
        assertEquals(5, inserted.get(0).offset);
        assertTrue(inserted.get(0).inserted);
        assertEquals(95, inserted.get(1).time);
        assertEquals(100, t.get(0).time); // the original table is unchanged
    }

    private static Wwwwww player(Kkkkkkkkkkkkkkkkkkk timeline, boolean inSegment) {
        return new Wwwwww() {
            public Kkkkkkkkkkkkkkkkkkk O000() { return timeline; }
            public int Ssssssss() { return 0; }
            public boolean Kkkkkkkkkk() { return inSegment; }
            public int IIll() { return 0; }
            public int Sssss() { return 1; }
            public long Zzzzzzzzz() { return 0; }
        };
    }

    // 3. Chunk index and seek points.
    @Test
    public void sampleIndexTagsAndSeekPoints() throws Exception {
        List<long[]> metadata = new ArrayList<>();
        TrackOutput out = new TrackOutput() {
            public int sampleData(ExtractorInput input, int length, boolean allowEndOfInput) { return Math.min(length, 4); }
            public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
                metadata.add(new long[] {timeUs, flags, size});
            }
        };
        SampleIndex index = new SampleIndex(7, 2, 1_000_000, 25, out);
        assertTrue(index.matchesType(0x63643730));
        assertTrue(index.matchesType(0x62643730));
        assertEquals(40000, index.getFirstTimeUs());
        assertTrue(index.isVideo());

        index.addSample(500);
        for (int i = 0; i < 3; i++) index.incrementCount();
        index.addSample(900);
        index.trimArrays();
        SeekMap.SeekPoints exact = index.getSeekPoints(120000);
        assertEquals(120000, exact.first.timeUs);
        assertEquals(900, exact.first.position);
        assertSame(exact.first, exact.second);
        SeekMap.SeekPoints between = index.getSeekPoints(80000);
        assertEquals(0, between.first.timeUs);
        assertEquals(500, between.first.position);
        assertEquals(120000, between.second.timeUs);

        // A 6-byte sample read in two steps, at sample 0, which is indexed.
        index.seekTo(500);
        index.reset(6);
        assertEquals(false, index.advance(null));
        assertEquals(true, index.advance(null));
        assertArrayEquals(new long[] {0, 1, 6}, metadata.get(0));
        assertEquals(40000, index.getDurationUs());
    }

    // 4. Transfer events fan-out and DRM session swap.
    @Test
    public void baseDataSourceNotifiesEachListenerOnce() {
        List<String> events = new ArrayList<>();
        BaseDataSource source = new BaseDataSource(true) {};
        TransferObserver l = new TransferObserver() {
            public void onTransferInitializing(DataSource s, DataSpec d, boolean n) { events.add("init " + n); }
            public void onTransferStart(DataSource s, DataSpec d, boolean n) { events.add("start"); }
            public void onBytesTransferred(DataSource s, DataSpec d, boolean n, int b) { events.add("bytes " + b + (s == source)); }
            public void onTransferEnd(DataSource s, DataSpec d, boolean n) { events.add("end"); }
        };
        source.addTransferListener(l);
        source.addTransferListener(l);
        DataSpec spec = new DataSpec();
        source.transferInitializing(spec);
        source.transferStarted(spec);
        source.bytesTransferred(10);
        source.transferEnded();
        assertEquals(Arrays.asList("init true", "start", "bytes 10true", "end"), events);
        assertTrue(source.getResponseHeaders().isEmpty());
    }

    @Test
    public void drmSessionSwapAcquiresNewThenReleasesOld() {
        List<String> calls = new ArrayList<>();
        DrmSession a = session("a", calls);
        DrmSession b = session("b", calls);
        DrmSessionUtil.replaceSession(a, a);
        assertTrue(calls.isEmpty());
        DrmSessionUtil.replaceSession(a, b);
        DrmSessionUtil.replaceSession(null, a);
        DrmSessionUtil.replaceSession(b, null);
        assertEquals(Arrays.asList("acquire b", "release a", "acquire a", "release b"), calls);
    }

    private static DrmSession session(String name, List<String> calls) {
        return new DrmSession() {
            public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Object d) { calls.add("acquire " + name); }
            public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Object d) { calls.add("release " + name); }
        };
    }

    // 5. DVB subtitle decoder set-up and the cache span set.
    @Test
    public void dvbDecoderKeepsPageSegmentsAndResets() {
        DvbSubtitleDecoder decoder = new DvbSubtitleDecoder(Arrays.asList(new byte[] {0x00, 0x01, 0x00, 0x02}));
        // Page composition on page 1 (normal case), a colour table on ancillary page 2, one on page 3 (dropped).
        byte[] first = {0x0F, 0x10, 0, 1, 0, 2, 5, 0x00, 0x0F, 0x12, 0, 2, 0, 1, 9, 0x0F, 0x12, 0, 3, 0, 1, 8};
        assertEquals(Arrays.asList(0x10, 0x12), types(decoder.decode(first, first.length, false)));
        byte[] more = {0x0F, 0x11, 0, 1, 0, 1, 4};
        assertEquals(Arrays.asList(0x10, 0x12, 0x11), types(decoder.decode(more, more.length, false)));
        assertEquals(Arrays.asList(0x11), types(decoder.decode(more, more.length, true)));
        // A page composition at an acquisition point (page state 1) starts afresh.
        byte[] acquisition = {0x0F, 0x10, 0, 1, 0, 2, 5, 0x04};
        assertEquals(Arrays.asList(0x10), types(decoder.decode(acquisition, acquisition.length, false)));
    }

    private static List<Integer> types(Subtitle subtitle) {
        List<Integer> types = new ArrayList<>();
        for (DvbPageParser.Segment s : ((DvbSubtitle) subtitle).getSegments()) types.add(s.type);
        return types;
    }

    @Test
    public void cacheSpanSetOrdersByKeyThenPosition() {
        TreeSet<CacheSpan> spans = new TreeSet<>();
        spans.add(new CacheSpan("b", 0, 10));
        spans.add(new CacheSpan("a", 100, 10));
        spans.add(new CacheSpan("a", 0, 100));
        assertEquals(3, spans.size());
        assertEquals(0, spans.first().position);
        assertEquals("b", spans.last().key);
        assertEquals(100, spans.floor(new CacheSpan("a", 150, -1)).position);
    }
}
