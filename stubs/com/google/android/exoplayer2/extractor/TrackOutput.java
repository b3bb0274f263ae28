// Stand-in for ExoPlayer's TrackOutput (com.google.android.exoplayer2.extractor): only the members the project calls.
package com.google.android.exoplayer2.extractor;

import java.io.IOException;

public interface TrackOutput {

    /** Reads up to length bytes of sample data from input; returns how many were read. */
    int sampleData(ExtractorInput input, int length, boolean allowEndOfInput) throws IOException;

    /** Ends a sample whose size bytes of data were written before the last offset bytes. */
    void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData);

    /** Encryption data of a sample; the project passes none (null). */
    final class CryptoData {
    }
}
