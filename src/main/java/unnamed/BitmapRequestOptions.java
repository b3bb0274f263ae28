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
     * Each static factory starts from a new instance and delegates to the matching instance
     * method.
     */
    @NonNull
    public static BitmapRequestOptions withDrawableTransition(@NonNull TransitionFactory<Drawable> transitionFactory) {
        return new BitmapRequestOptions().drawableTransition(transitionFactory);
    }

    @NonNull
    public static BitmapRequestOptions withTransformation(@NonNull CrossFadeFactory transformation) {
        return new BitmapRequestOptions().transformation(transformation);
    }

    @NonNull
    public static BitmapRequestOptions withOption(@NonNull CrossFadeFactory.Builder option) {
        return new BitmapRequestOptions().option(option);
    }

    @NonNull
    public static BitmapRequestOptions withIntOption(int option) {
        return new BitmapRequestOptions().intOption(option);
    }

    @NonNull
    public static BitmapRequestOptions withDefaultOption() {
        return new BitmapRequestOptions().defaultOption();
    }

    @NonNull
    public static BitmapRequestOptions withBitmapTransition(
        @NonNull TransitionFactory<Bitmap> transitionFactory) {
        // A Bitmap transition is set directly, without the Drawable wrapping.
        return new BitmapRequestOptions().transition(transitionFactory);
    }

    @NonNull
    public BitmapRequestOptions drawableTransition(
        @NonNull TransitionFactory<Drawable> transitionFactory) {
        // Every Drawable-based variant ends here. It wraps the factory in
        // BitmapTransitionFactory before setting it as the transition.
        return transition(new BitmapTransitionFactory(transitionFactory));
    }

    @NonNull
    public BitmapRequestOptions transformation(@NonNull CrossFadeFactory builder) {
        // The CrossFadeFactory is passed where a TransitionFactory<Drawable> is expected.
        return drawableTransition(builder);
    }

    @NonNull
    public BitmapRequestOptions option(@NonNull CrossFadeFactory.Builder builder) {
        return drawableTransition(builder.build());
    }

    @NonNull
    public BitmapRequestOptions intOption(int duration) {
        // The duration goes to the builder unchanged.
        return option(new CrossFadeFactory.Builder(duration));
    }

    @NonNull
    public BitmapRequestOptions defaultOption() {
        // Uses the builder's own default settings.
        return option(new CrossFadeFactory.Builder());
    }
}
