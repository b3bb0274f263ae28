// Stand-in for ExoPlayer's ExtractorInput (com.google.android.exoplayer2.extractor): the project only passes it on, so it has no members.
package com.google.android.exoplayer2.extractor;

public interface ExtractorInput {
}
