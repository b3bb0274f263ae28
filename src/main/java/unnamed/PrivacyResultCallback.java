package unnamed;

/** Callback type held by SentryHookConfig for privacy check results. */
public interface PrivacyResultCallback {
}
