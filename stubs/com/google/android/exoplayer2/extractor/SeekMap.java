// Stand-in for ExoPlayer's SeekMap (com.google.android.exoplayer2.extractor): only its SeekPoints pair.
package com.google.android.exoplayer2.extractor;

public interface SeekMap {

    /** The seek points around a time: first at or before it, second after it (same as first when exact). */
    final class SeekPoints {
        public final SeekPosition first;
        public final SeekPosition second;

        public SeekPoints(SeekPosition point) {
            this(point, point);
        }

        public SeekPoints(SeekPosition first, SeekPosition second) {
            this.first = first;
            this.second = second;
        }
    }
}
