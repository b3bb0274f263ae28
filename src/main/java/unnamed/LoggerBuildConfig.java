package unnamed;

/**
 * The build configuration for the Logger library.
 */
public final class LoggerBuildConfig {

  /**
   * The name of the library package: {@value}.
   */
  public static final String LOGGER_PACKAGE = "one.library.logger";

  /**
   * Whether this is a debug build:{@value}.
   */
  public static final boolean DEBUG = false;

  /**
   * Build type:{@value}.
   */
  public static final String BUILD_TYPE = "release";
}
