/*
 * Tracks one audio or video stream of a chunked file: it matches the stream's chunk tags, copies
 * chunk payloads into an ExoPlayer TrackOutput with timestamps taken from a running chunk count,
 * and keeps a growable index table for seeking. addSample fills the table, and trimArrays fixes
 * its size before getSeekPoints reads it. Each chunk is copied by calling reset and then calling
 * advance repeatedly.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.Util;
import com.google.common.base.Preconditions;
import java.io.IOException;
import java.util.Arrays;

public final class SampleIndex {
    private static final int CHUNK_TYPE_AUDIO = 1651965952;
    private static final int CHUNK_TYPE_VIDEO_UNCOMPRESSED = 1650720768;
    private static final int CHUNK_TYPE_VIDEO_COMPRESSED = 1667497984;
    private static final int INITIAL_CAPACITY = 512;

    public final com.google.android.exoplayer2.extractor.TrackOutput output;
    private final long durationUs;
    private final int typeTag;
    private final int altTypeTag;
    private final int unitDuration;
    /**
     * currentIndex is the counter that addSample stores, and currentPosition rises once per
     * finished chunk and drives the timestamps.
     */
    private int sampleIndex, currentIndex, bytesRemaining, currentPosition, currentSize;
    /**
     * Parallel tables whose first sampleIndex slots are filled; the rest stay zero until
     * trimArrays cuts them off.
     */
    private long[] timesUs;
    private int[] offsets;

    public SampleIndex(int id, int type, long durationUs, int unitDuration, com.google.android.exoplayer2.extractor.TrackOutput output) {
        Preconditions.checkArgument(type == C.TRACK_TYPE_AUDIO || type == C.TRACK_TYPE_VIDEO);
        this.durationUs = durationUs;
        this.unitDuration = unitDuration;
        this.output = output;
        typeTag = encodeTag(id, type == C.TRACK_TYPE_VIDEO ? CHUNK_TYPE_VIDEO_COMPRESSED : CHUNK_TYPE_AUDIO);
        altTypeTag = type == C.TRACK_TYPE_VIDEO ? encodeTag(id, CHUNK_TYPE_VIDEO_UNCOMPRESSED) : -1;
        timesUs = new long[INITIAL_CAPACITY];
        offsets = new int[INITIAL_CAPACITY];
    }

    private SeekPoint createChunk(int idx) {
        // The stored counter times the frame duration becomes the seek time, and the value given
        // to addSample becomes the byte position.
        return new SeekPoint(offsets[idx] * getFrameDurationUs(), timesUs[idx]);
    }

    private long scaleToUs(int unitCount) {
        // Multiplies first to keep precision: durationUs 10,000,000 and unitDuration 250 give
        // 40,000 us per unit, and a unitDuration of zero throws ArithmeticException.
        return durationUs * unitCount / unitDuration;
    }

    /**
     * Packs the two decimal digits of the id as ASCII characters into the low
     * bytes of the given type tag (tens digit in the lowest byte).
     */
    private static int encodeTag(int id, int type) {
        final int tens = id / 10;
        // Example: id 12 puts 49 in the lowest byte and 50 in the next byte before the type bits
        // are OR'd in.
        return (id % 10) + 48 << 8 | tens + 48 | type;
    }

    public void seekTo(long time) {
        if (sampleIndex == 0) {
            currentPosition = 0;
        } else {
            // Picks the last entry whose stored value is at or below the argument, or the first
            // entry if every value is larger.
            final int idx = Util.binarySearchFloor(timesUs, time, true, true);
            currentPosition = offsets[idx];
        }
    }

    public void reset(int size) {
        currentSize = size;
        bytesRemaining = size;
    }

    public boolean advance(com.google.android.exoplayer2.extractor.ExtractorInput input) throws IOException {
        // sampleData may take fewer bytes than asked, so callers repeat advance until it returns
        // true.
        bytesRemaining -= output.sampleData(input, bytesRemaining, false);
        if (bytesRemaining == 0) {
            // Emits metadata only for nonempty chunks, timestamped from the position before it is
            // incremented, with flag 1 only when that position is an index entry.
            if (currentSize > 0) {
                // We just finished reading a buffer, flush it.
                output.sampleMetadata(getDurationUs(), containsIndex() ? 1 : 0, currentSize, 0, null);
            }
            incrementPosition();
        }
        return bytesRemaining == 0;
    }

    public boolean isVideo() {
        return (typeTag & CHUNK_TYPE_VIDEO_COMPRESSED) == CHUNK_TYPE_VIDEO_COMPRESSED;
    }

    public boolean containsIndex() {
        return Arrays.binarySearch(offsets, currentPosition) >= 0;
    }

    public boolean isAudio() {
        return (typeTag & CHUNK_TYPE_AUDIO) == CHUNK_TYPE_AUDIO;
    }

    public void incrementCount() {
        currentIndex++;
    }

    public boolean matchesType(int type) {
        return typeTag == type || altTypeTag == type;
    }

    public com.google.android.exoplayer2.extractor.SeekMap.SeekPoints getSeekPoints(long timeUs) {
        // Find nearest preceding key frame.
        int searchSampleIndex = (int) (timeUs / getFrameDurationUs());
        // Example: 40,000 us frames map 1,000,000 us to 25, and with entries 20 and 30 this pairs
        // points at 800,000 and 1,200,000 us.
        int closestIndex = Util.binarySearchFloor(offsets, searchSampleIndex, true, true);

        if (offsets[closestIndex] == searchSampleIndex) {
            return new com.google.android.exoplayer2.extractor.SeekMap.SeekPoints(createChunk(closestIndex));
        } else {
            SeekPoint chunk1 = createChunk(closestIndex);

            // Compares against the array length, which equals the entry count only after
            // trimArrays.
            if (closestIndex + 1 < timesUs.length) {
                SeekPoint chunk2 = createChunk(closestIndex + 1);
                return new com.google.android.exoplayer2.extractor.SeekMap.SeekPoints(chunk1, chunk2);
            } else {
                return new com.google.android.exoplayer2.extractor.SeekMap.SeekPoints(chunk1);
            }
        }
    }

    public long getFrameDurationUs() {
        return scaleToUs(1);
    }

    public long getDurationUs() {
        return scaleToUs(currentPosition);
    }

    public void trimArrays() {
        timesUs = Arrays.copyOf(timesUs, sampleIndex);
        offsets = Arrays.copyOf(offsets, sampleIndex);
    }

    public void addSample(long timeUs) {
        if (sampleIndex == timesUs.length) {
            // Grows both tables by half when full: 512, 768, 1152.
            timesUs = Arrays.copyOf(timesUs, timesUs.length * 3 / 2);
            offsets = Arrays.copyOf(offsets, offsets.length * 3 / 2);
        }
        timesUs[sampleIndex] = timeUs;
        offsets[sampleIndex] = currentIndex;
        sampleIndex++;
    }

    public void incrementPosition() {
        currentPosition++;
    }
}
