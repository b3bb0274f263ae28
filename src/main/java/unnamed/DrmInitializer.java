package unnamed;

/**
 * Referencing this class runs its static initializer, which reads a field of an ExoPlayer DRM
 * class and so forces that class to be initialized.
 */
public final class DrmInitializer {

  static {
    // The local value is discarded. Only the field read matters, because it forces the owning
    // class to initialize.
    com.google.android.exoplayer2.drm.DrmSessionManager.DrmSessionReference preloaded =
        com.google.android.exoplayer2.drm.DrmSessionManager.DrmSessionReference.EMPTY;
  }

  /** Does nothing; calling it only makes sure the static initializer has run. */
  public static void initialize() {}

  /**
   * Has the same effect as initialize(). The static block runs at most once per class loader.
   */
  public static void ensureInitialized() {
    initialize();
  }
}
