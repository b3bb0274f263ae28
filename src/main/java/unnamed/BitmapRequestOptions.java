/*
 * Builds Glide transition options for Bitmap loads. Each static factory creates a fresh instance
 * and calls the matching instance method. Every cross-fade variant ends in transitionUsing, which
 * adapts a Drawable transition factory to bitmaps by wrapping it in BitmapTransitionFactory. By
 * contrast, with() sets a Bitmap factory directly, without wrapping.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.BitmapTransitionFactory;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * {@link com.bumptech.glide.TransitionOptions} for {@link android.graphics.Bitmap}.
 */
public final class BitmapRequestOptions extends TransitionOptions<BitmapRequestOptions, Bitmap> {

    /**
     * Takes a Drawable factory rather than a Bitmap one, so the factory is wrapped before it is
     * used instead of being set as is.
     */
    @NonNull
    public static BitmapRequestOptions withWider(@NonNull TransitionFactory<Drawable> transitionFactory) {
        return new BitmapRequestOptions().transitionUsing(transitionFactory);
    }

    @NonNull
    public static BitmapRequestOptions withCrossFade(@NonNull CrossFadeFactory drawableCrossFadeFactory) {
        return new BitmapRequestOptions().crossFade(drawableCrossFadeFactory);
    }

    @NonNull
    public static BitmapRequestOptions withCrossFade(@NonNull CrossFadeFactory.Builder builder) {
        return new BitmapRequestOptions().crossFade(builder);
    }

    @NonNull
    public static BitmapRequestOptions withCrossFade(int duration) {
        return new BitmapRequestOptions().crossFade(duration);
    }

    @NonNull
    public static BitmapRequestOptions withCrossFade() {
        return new BitmapRequestOptions().crossFade();
    }

    @NonNull
    public static BitmapRequestOptions with(
        @NonNull TransitionFactory<Bitmap> transitionFactory) {
        return new BitmapRequestOptions().transition(transitionFactory);
    }

    @NonNull
    public BitmapRequestOptions transitionUsing(
        @NonNull TransitionFactory<Drawable> transitionFactory) {
        // Every Drawable-based variant ends here. It wraps the factory in
        // BitmapTransitionFactory before setting it as the transition.
        return transition(new BitmapTransitionFactory(transitionFactory));
    }

    @NonNull
    public BitmapRequestOptions crossFade(@NonNull CrossFadeFactory drawableCrossFadeFactory) {
        return transitionUsing(drawableCrossFadeFactory);
    }

    /**
     * Calls build() once here and sends the resulting factory down the same Drawable path as the
     * other overload.
     */
    @NonNull
    public BitmapRequestOptions crossFade(@NonNull CrossFadeFactory.Builder builder) {
        return transitionUsing(builder.build());
    }

    /**
     * Both builder-based overloads create a new builder on each call; the duration is passed to
     * the builder without any check here.
     */
    @NonNull
    public BitmapRequestOptions crossFade(int duration) {
        return crossFade(new CrossFadeFactory.Builder(duration));
    }

    @NonNull
    public BitmapRequestOptions crossFade() {
        return crossFade(new CrossFadeFactory.Builder());
    }
}
