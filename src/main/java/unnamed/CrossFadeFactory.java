package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public class CrossFadeFactory implements TransitionFactory<Drawable> {
  private final int duration;
  private final boolean crossFadeEnabled;
  private DrawableCrossFadeTransition delegate;

  /**
   * Constructor for {@link CrossFadeFactory}.
   *
   * @param duration The duration handed to the cross fade transition.
   * @param crossFadeEnabled The cross fade flag handed to the cross fade transition.
   */
  public CrossFadeFactory(int duration, boolean crossFadeEnabled) {
    this.duration = duration;
    this.crossFadeEnabled = crossFadeEnabled;
  }

  private Transition<Drawable> getDelegate() {
    // Created on first use and then shared by every non-memory-cache load from this factory.
    if (delegate == null) {
      delegate = new DrawableCrossFadeTransition(duration, crossFadeEnabled);
    }
    return delegate;
  }

  /**
   * Returns no transition for memory cache loads, otherwise a shared, lazily created cross fade
   * {@link Transition}.
   */
  @Override
  public Transition<Drawable> build(DataSource dataSource,
      boolean isFirstResource) {
    // Memory-cache hits get no transition, so cached images appear at once. isFirstResource does
    // not affect the result.
    return dataSource == DataSource.MEMORY_CACHE
        ? NoTransition.get() : getDelegate();
  }

  /** Builder for {@link CrossFadeFactory}. */
  public static class Builder {
    /**
     * Used by the no-argument Builder.
     */
    private static final int DEFAULT_DURATION_MS = 300;
    private final int duration;
    /**
     * Stays false unless setCrossFadeEnabled is called.
     */
    private boolean crossFadeEnabled;

    public Builder() {
      this(DEFAULT_DURATION_MS);
    }

    public Builder(int durationMillis) {
      duration = durationMillis;
    }

    public Builder setCrossFadeEnabled(boolean isEnabled) {
      crossFadeEnabled = isEnabled;
      return this;
    }

    public CrossFadeFactory build() {
      return new CrossFadeFactory(duration, crossFadeEnabled);
    }
  }
}
