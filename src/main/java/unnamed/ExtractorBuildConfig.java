package unnamed;

/**
 * The build configuration for the Extractor library.
 */
public final class ExtractorBuildConfig {

  /**
   * The name of the library package: {@value}.
   */
  public static final String LIBRARY_PACKAGE = "com.google.android.exoplayer2.extractor";

  /**
   * Whether this is a debug build:{@value}.
   */
  public static final boolean DEBUG = false;

  /**
   * Build type:{@value}.
   */
  public static final String BUILD_TYPE = "release";
}
