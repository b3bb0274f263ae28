package unnamed;

/**
 * Passes a possibly null Source in through accept and out through provide.
 */
public interface SourceProvider {
  @BlockingCall
  void accept(@Nullable Source source);

  @Nullable
  @CallerThread
  Source provide();
}
