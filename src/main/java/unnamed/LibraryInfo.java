/*
 * Fixed constants naming this library's version, version code, build type and package, with
 * debugging off.
 */
package unnamed;

public final class LibraryInfo {
    public static final String LIBRARY_VERSION = "0.0.6";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_SUFFIX = "";
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE = "one.library.dailog";
    public static final boolean DEBUG_ENABLED = false;
}
