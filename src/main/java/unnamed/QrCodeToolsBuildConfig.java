/*
 * Build constants for a release build, with debug off and a fixed application id.
 */
package unnamed;

public final class QrCodeToolsBuildConfig {
    /**
     * These are compile-time constants, so branches guarded by DEBUG are compiled away.
     */
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.qrcode.tools";
    public static final String BUILD_TYPE = "release";
}
