// Stand-in for ExoPlayer's player (obfuscated name): the playback state the project reads, under the names it calls.
package com.google.android.exoplayer2;

public interface Wwwwww {

    /** The current timeline. */
    Kkkkkkkkkkkkkkkkkkk O000();

    /** The index of the current period in the timeline. */
    int Ssssssss();

    /** Whether an inserted segment is playing. */
    boolean Kkkkkkkkkk();

    /** The index of the playing inserted segment. */
    int IIll();

    /** The index within that segment. */
    int Sssss();

    /** The playback position in milliseconds. */
    long Zzzzzzzzz();
}
