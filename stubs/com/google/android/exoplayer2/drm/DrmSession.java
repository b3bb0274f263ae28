// Stand-in for ExoPlayer's DrmSession (com.google.android.exoplayer2.drm), members under the obfuscated names the project calls.
package com.google.android.exoplayer2.drm;

public interface DrmSession {

    /** Acquires a reference to the session; the argument (an event dispatcher) may be null. */
    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Object eventDispatcher);

    /** Releases a reference to the session; the argument (an event dispatcher) may be null. */
    void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Object eventDispatcher);
}
