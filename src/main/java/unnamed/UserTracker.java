/*
 * login and logout only set and clear AnalyticsTracker's user id; logout clears it by passing
 * null.
 */
package unnamed;

/**
 * Binds the logged-in user to the app's analytics session.
 */
public final class UserTracker {

    private UserTracker() {
    }

    public static void login(String userId) {
        AnalyticsTracker.setUserId(userId);
    }

    public static void logout() {
        AnalyticsTracker.setUserId(null);
    }
}
