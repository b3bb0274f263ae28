// Stand-in for an ExoPlayer DRM class (obfuscated name) whose nested type keeps a shared instance in a static field.
package com.google.android.exoplayer2.drm;

public final class Wwwwwwwwwwwwwwwwwwwwwwwwwwwww {

    public static final class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww {
        /** The shared instance, created when the class initialises. */
        public static final Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww =
                new Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
    }
}
