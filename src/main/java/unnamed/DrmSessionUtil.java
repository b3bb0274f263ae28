/*
 * Swaps one DRM session reference for another, acquiring the new session before releasing the old
 * one.
 */
package unnamed;

public final class DrmSessionUtil {
    public static void replaceSession(@Nullable final com.google.android.exoplayer2.drm.DrmSession previousSession, @Nullable final com.google.android.exoplayer2.drm.DrmSession newSession) {
        // The same object, or null twice, returns early so one session is not acquired and
        // released in the same call.
        if (previousSession == newSession) {
            return;
        }
        if (newSession != null) {
            newSession.acquire(null);
        }
        if (previousSession != null) {
            previousSession.release(null);
        }
    }

    public static boolean isSessionReusable(final com.google.android.exoplayer2.drm.DrmSession session) {
        return false;
    }
}
