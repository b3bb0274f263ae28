/*
 * Static build flags and application id of the permission handler library.
 */
package unnamed;

public final class PermissionHandlerBuildConfig {
	/**
	 * Compile-time constants, so they are inlined into callers when built.
	 */
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.baseflow.permissionhandler";
	public static final String BUILD_TYPE = "release";
}
