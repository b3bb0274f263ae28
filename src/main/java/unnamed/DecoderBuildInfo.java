/*
 * Fixed compile-time constants naming the decoder build type and package, with debugging turned
 * off.
 */
package unnamed;

public final class DecoderBuildInfo {
    public static final String DECODER_BUILD_TYPE = "release";
    public static final String DECODER_PACKAGE = "com.google.android.exoplayer2.decoder";
    public static final boolean DEBUG_ENABLED = false;
}
