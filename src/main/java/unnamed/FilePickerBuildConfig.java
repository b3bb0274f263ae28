/*
 * Static build flags and application id of the file picker plugin.
 */
package unnamed;

/**
 * These are compile-time constants inlined into callers, so changing them means recompiling the
 * code that reads them.
 */
public final class FilePickerBuildConfig {
  /**
   * False in this build, so any code guarded by it is left out.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mr.flutter.plugin.filepicker";
  public static final String BUILD_TYPE = "release";
}
