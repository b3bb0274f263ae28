/*
 * Compile-time constants. Static final primitives and strings are inlined into the code that reads
 * them, so changing one needs that code recompiled.
 */
package unnamed;

/**
 * Fixed constants for this release build; DEBUG is always false.
 */
public final class X5OfficialBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.youzan.x5official";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "2.1.0";
}
