/*
 * Tests five groups of media-playback helpers under Robolectric: a time-keyed ring queue, position
 * arithmetic around server-side inserted ad groups, a per-stream sample index that emits sample
 * metadata and seek points, transfer-listener and DRM session bookkeeping, and a DVB subtitle
 * decoder. Each test builds its own inputs by hand: Player and DrmSession come from dynamic
 * proxies, a TrackOutput records metadata, and raw subtitle segments come from bytes(). The tests
 * share no state, so they can run in any order.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.MediaPeriodId;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.SinglePeriodAdTimeline;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.ParsableByteArray;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerFragmentTest {

    // 1. Timestamped ring queue.
    @Test
    public void timedRingQueuePollsByTimeAndGrowsInOrder() {
        // Times go in increasing order. pollUpTo(2) is expected to return the latest entry at or
        // before time 2 and to remove everything up to it, so both "a" and "b" leave and only "c"
        // stays (size 1).
        TimedRingQueue<String> q = new TimedRingQueue<>();
        q.put(1, "a");
        q.put(2, "b");
        q.put(3, "c");
        assertEquals("b", q.pollUpTo(2));
        assertEquals(1, q.size());

        q = new TimedRingQueue<>();
        q.put(9, "9");
        q.put(12, "12");
        // Only the entry at 9 lies before 10. The entry at 12 must stay queued, which the size of
        // 1 confirms.
        assertEquals("9", q.pollBefore(10));
        assertEquals(1, q.size());
        q.put(8, "8"); // not later than 12: clears first
        q.put(11, "11");
        assertEquals(2, q.size());
        assertEquals("11", q.pollBefore(10));
        assertEquals(0, q.size());

        // Wrap the ring, then grow past capacity 10: order is kept.
        q = new TimedRingQueue<>();
        // Ten puts fill the ring. Two pollHead calls free its first slots, so times 11 and 12 wrap
        // around. Time 13 then takes the size to 11, past capacity, and forces a grow. The loop
        // that follows checks that the grow keeps time order from v3 through v13.
        for (int t = 1; t <= 10; t++) q.put(t, "v" + t);
        q.pollHead();
        q.pollHead();
        for (int t = 11; t <= 13; t++) q.put(t, "v" + t);
        assertEquals(11, q.size());
        for (int t = 3; t <= 13; t++) assertEquals("v" + t, q.pollHead());
        assertNull(q.pollHead());
    }

    // 2. Inserted-segment position maths.
    private static AdPlaybackState oneSegment(Object adsId) {
        // One group at 100 holding two ads of 10 and 20, so 30 in total, with a content resume
        // offset of 5. Content after the group is shifted by 30 - 5 = 25, which gives 150 → 175
        // and 102 → 127.
        return new AdPlaybackState(adsId).withNewAdGroup(0, 100).withAdCount(0, 2).withAdDurationsUs(0, 10, 20).withContentResumeOffsetUs(0, 5);
    }

    @Test
    public void windowBytesMathMapsPositionsAroundInsertedSegments() {
        AdPlaybackState t = oneSegment("ads");
        // A position before the group at 100 is left unchanged.
        assertEquals(50, ServerSideAdInsertionUtil.forwardPosition(50, -1, t));
        assertEquals(175, ServerSideAdInsertionUtil.forwardPosition(150, -1, t));
        assertEquals(127, ServerSideAdInsertionUtil.forwardPosition(102, -1, t));
        assertEquals(150, ServerSideAdInsertionUtil.backwardPosition(175, -1, t));
        // Ad 1 begins after ad 0, at 100 + 10 = 110, so offset 3 inside it maps to 113. The
        // backward call undoes this.
        assertEquals(113, ServerSideAdInsertionUtil.forwardPositionInSegment(3, 0, 1, t));
        assertEquals(3, ServerSideAdInsertionUtil.backwardPositionInSegment(113, 0, 1, t));
        assertEquals(113, ServerSideAdInsertionUtil.positionFromSeekParams(3, new MediaPeriodId("p", 0, 1, 0), t));
        assertEquals(150, ServerSideAdInsertionUtil.backwardPositionFromSeekParams(175, new MediaPeriodId("p"), t));
        // A group that has no ad count set contributes size 0.
        assertEquals(0, ServerSideAdInsertionUtil.getSegmentSize(new AdPlaybackState("ads").withNewAdGroup(0, 100), 0));

        // An empty timeline yields this sentinel instead of a position.
        assertEquals(-9223372036854775807L, ServerSideAdInsertionUtil.positionFromRequest(player(Timeline.EMPTY, true), t));
        // The ad timeline wraps state t, so its period carries the ads id "ads" and can be matched
        // against t.
        Timeline timeline = new SinglePeriodAdTimeline(new SinglePeriodTimeline(1000, false, false, false, null, MediaItem.EMPTY), t);
        assertEquals(110, ServerSideAdInsertionUtil.positionFromRequest(player(timeline, true), t)); // ad 1 of group 0, at 0 ms
        // With isPlayingAd false, the proxy's content position 0 lies before the group at 100 and
        // comes back unshifted.
        assertEquals(0, ServerSideAdInsertionUtil.positionFromRequest(player(timeline, false), t));
        // The state's ads id "other" doesn't match the timeline's "ads", so the result is the same
        // sentinel as for an empty timeline.
        assertEquals(-9223372036854775807L, ServerSideAdInsertionUtil.positionFromRequest(player(timeline, true), oneSegment("other")));

        // Insert before the group at 100: the leading zero-length ad is skipped, the later group shifts by -10 + 5.
        AdPlaybackState inserted = ServerSideAdInsertionUtil.insertSegments(t, 50, 5, 0, 10);
        // Two groups mean the new segment at 50 was added as its own group, ahead of the one at
        // 100, rather than merged into it.
        assertEquals(2, inserted.adGroupCount);
        assertEquals(50, inserted.getAdGroup(0).timeUs);
        assertEquals(2, inserted.getAdGroup(0).count);
        assertArrayEquals(new long[] {0, 10}, inserted.getAdGroup(0).durationsUs);
        assertEquals(5, inserted.getAdGroup(0).contentResumeOffsetUs);
        assertTrue(inserted.getAdGroup(0).isServerSideInserted);
        assertEquals(AdPlaybackState.AD_STATE_SKIPPED, inserted.getAdGroup(0).states[0]);
        assertEquals(95, inserted.getAdGroup(1).timeUs);
        assertEquals(100, t.getAdGroup(0).timeUs); // the original state is unchanged
    }

    private static Player player(Timeline timeline, boolean playingAd) {
        // The proxy answers only the getters that positionFromRequest is expected to call.
        // playingAd picks between the ad branch and the content branch, and the fixed ad index 1
        // with position 0 gives the 110 checked above.
        return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getCurrentTimeline": return timeline;
                case "isPlayingAd": return playingAd;
                case "getCurrentAdIndexInAdGroup": return 1;
                case "getCurrentPosition": return 0L;
                default: return 0; // period and ad group index
            }
        });
    }

    // 3. Chunk index and seek points.
    @Test
    public void sampleIndexTagsAndSeekPoints() throws Exception {
        List<long[]> metadata = new ArrayList<>();
        TrackOutput out = new TrackOutput() {
            public void format(Format format) {}
            public int sampleData(DataReader input, int length, boolean allowEndOfInput, int part) { return Math.min(length, 4); }
            public void sampleData(ParsableByteArray data, int length, int part) {}
            public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
                metadata.add(new long[] {timeUs, flags, size});
            }
        };
        // The asserted frame duration of 40000 equals 1_000_000 / 25.
        SampleIndex index = new SampleIndex(7, 2, 1_000_000, 25, out);
        // Both chunk ids are expected to be accepted for this stream.
        assertTrue(index.matchesType(0x63643730));
        assertTrue(index.matchesType(0x62643730));
        assertEquals(40000, index.getFrameDurationUs());
        assertTrue(index.isVideo());

        // The first entry sits at sample 0, time 0 and byte 500. The three increments put the
        // second entry at sample 3, and 3 × 40000 = 120000 is the time that the seek assertions
        // expect for byte 900.
        index.addSample(500);
        for (int i = 0; i < 3; i++) index.incrementCount();
        index.addSample(900);
        // Arrays are trimmed before any seek query reads them.
        index.trimArrays();
        // An exact hit on an indexed time returns the same point as both first and second.
        SeekMap.SeekPoints exact = index.getSeekPoints(120000);
        assertEquals(120000, exact.first.timeUs);
        assertEquals(900, exact.first.position);
        assertSame(exact.first, exact.second);
        // A time between entries is bracketed by the entry before it (0 µs at 500) and the entry
        // after it (120000 µs).
        SeekMap.SeekPoints between = index.getSeekPoints(80000);
        assertEquals(0, between.first.timeUs);
        assertEquals(500, between.first.position);
        assertEquals(120000, between.second.timeUs);

        // A 6-byte sample read in two steps, at sample 0, which is indexed.
        index.seekTo(500);
        // The stub's sampleData accepts at most 4 bytes per call. The 6 remaining bytes therefore
        // take two advance calls: the first moves 4 and returns false, the second moves the last
        // 2, returns true and emits the metadata. The stub never reads its input, so passing null
        // is enough.
        index.reset(6);
        assertEquals(false, index.advance(null));
        assertEquals(true, index.advance(null));
        // Time 0 and size 6 match the sample that seekTo(500) selected. The flags value is 1
        // because that sample is an indexed one.
        assertArrayEquals(new long[] {0, 1, 6}, metadata.get(0));
        assertEquals(40000, index.getDurationUs());
    }

    // 4. Transfer events fan-out and DRM session swap.
    @Test
    public void baseDataSourceNotifiesEachListenerOnce() {
        List<String> events = new ArrayList<>();
        // The true passed to the constructor reaches every listener as the last boolean, which is
        // why the event reads "init true".
        BaseDataSource source = new BaseDataSource(true) {
            public long open(DataSpec dataSpec) { return 0; }
            public int read(byte[] buffer, int offset, int length) { return -1; }
            public Uri getUri() { return null; }
            public void close() {}
        };
        TransferListener l = new TransferListener() {
            public void onTransferInitializing(DataSource s, DataSpec d, boolean n) { events.add("init " + n); }
            public void onTransferStart(DataSource s, DataSpec d, boolean n) { events.add("start"); }
            public void onBytesTransferred(DataSource s, DataSpec d, boolean n, int b) { events.add("bytes " + b + (s == source)); }
            public void onTransferEnd(DataSource s, DataSpec d, boolean n) { events.add("end"); }
        };
        // The same listener is added twice, yet each event is expected only once, so a duplicate
        // registration is ignored.
        source.addTransferListener(l);
        source.addTransferListener(l);
        DataSpec spec = new DataSpec(Uri.EMPTY);
        source.transferInitializing(spec);
        source.transferStarted(spec);
        // The event string ends in "true", which shows that the source passes itself as the
        // DataSource argument.
        source.bytesTransferred(10);
        source.transferEnded();
        assertEquals(Arrays.asList("init true", "start", "bytes 10true", "end"), events);
    }

    @Test
    public void drmSessionSwapAcquiresNewThenReleasesOld() {
        List<String> calls = new ArrayList<>();
        DrmSession a = session("a", calls);
        DrmSession b = session("b", calls);
        // Replacing a session with itself must touch neither acquire nor release.
        DrmSessionUtil.replaceSession(a, a);
        assertTrue(calls.isEmpty());
        // The new session is acquired before the old one is released. A null on either side skips
        // that half, as the next two calls show.
        DrmSessionUtil.replaceSession(a, b);
        DrmSessionUtil.replaceSession(null, a);
        DrmSessionUtil.replaceSession(b, null);
        assertEquals(Arrays.asList("acquire b", "release a", "acquire a", "release b"), calls);
    }

    private static DrmSession session(String name, List<String> calls) {
        // Every proxied call records "method session" and returns null, which is enough for the
        // void acquire and release.
        return (DrmSession) Proxy.newProxyInstance(DrmSession.class.getClassLoader(), new Class<?>[] {DrmSession.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + " " + name);
                    return null;
                });
    }

    // 5. DVB subtitles: a display set decodes to a bitmap cue at its region's place.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dvbDecoderDrawsRegionAndReplacesPageOnUpdate() throws Exception {
        // The display set's segments all use page 1, which matches the first two bytes of this
        // initialization data.
        DvbSubtitleDecoder decoder = new DvbSubtitleDecoder(Arrays.asList(new byte[] {0x00, 0x01, 0x00, 0x02}));
        byte[] displaySet = bytes(
                // Page composition on page 1: version 0, acquisition point, region 0 at (72, 144).
                0x0F, 0x10, 0, 1, 0, 8, 5, 0x04, 0, 0, 0, 72, 0, 144,
                // Region 0: 4x2 pixels, 4-bit, CLUT 0, object 0 at (0, 0).
                0x0F, 0x11, 0, 1, 0, 16, 0, 0, 0, 4, 0, 2, 0x28, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                // CLUT 0: 4-bit entry 1 as Y 235, Cr 128, Cb 128, opaque.
                0x0F, 0x12, 0, 1, 0, 8, 0, 0, 1, 0x41, 235, 128, 128, 0,
                // Object 0 as pixels: four of entry 1, end of string, end of line (both fields).
                0x0F, 0x13, 0, 1, 0, 12, 0, 0, 0, 0, 5, 0, 0, 0x11, 0x11, 0x11, 0x00, 0xF0,
                // End of display set.
                0x0F, 0x80, 0, 1, 0, 0);
        List<Cue> cues = decoder.decode(displaySet, displaySet.length, false).getCues(0);
        assertEquals(1, cues.size());
        assertEquals(4, cues.get(0).bitmap.getWidth());
        assertEquals(2, cues.get(0).bitmap.getHeight());
        // Y 235 with neutral chroma 128/128 decodes to the grey 0xEB (235) in each channel, fully
        // opaque. Row 1 is checked because the object supplies a single line of pixel data, and
        // this asserts that it fills the second row too.
        assertEquals(0xFFEBEBEB, cues.get(0).bitmap.getPixel(3, 1));
        // Fractions of the default 720x576 display, whose last column and row are 719 and 575.
        assertEquals(72f / 719, cues.get(0).position, 1e-6);
        assertEquals(144f / 575, cues.get(0).line, 1e-6);

        // A normal-case update (version 1) puts region 0 at (360, 288) instead.
        byte[] update = bytes(0x0F, 0x10, 0, 1, 0, 8, 5, 0x10, 0, 0, 1, 104, 1, 32, 0x0F, 0x80, 0, 1, 0, 0);
        cues = decoder.decode(update, update.length, false).getCues(0);
        assertEquals(1, cues.size());
        assertEquals(360f / 719, cues.get(0).position, 1e-6);
        assertEquals(288f / 575, cues.get(0).line, 1e-6);
        decoder.release();
    }

    private static byte[] bytes(int... values) {
        // The narrowing cast keeps the low 8 bits, so unsigned literals such as 235 and 0xF0 can
        // be written as ints.
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) bytes[i] = (byte) values[i];
        return bytes;
    }
}
