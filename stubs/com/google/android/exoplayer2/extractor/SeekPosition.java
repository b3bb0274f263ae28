// Stand-in for ExoPlayer's seek point (com.google.android.exoplayer2.extractor.SeekPoint): a time and the byte position to seek to.
package com.google.android.exoplayer2.extractor;

public final class SeekPosition {
    public final long timeUs;
    public final long position;

    public SeekPosition(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
