package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageTarget<R> extends LifecycleListener
{
    /**
     * A marker value rather than a pixel count, so compare it with == instead of using it in size
     * arithmetic.
     */
    public static final int SIZE_ORIGINAL = Integer.MIN_VALUE;

    void setRequest(@Nullable final Request request);

    void addSizeCallback(@NonNull final SizeReadyCallback callback);

    @Nullable
    Request getRequest();

    void onLoadCleared(@Nullable final Drawable placeholder);

    void onLoadFailed(@Nullable final Drawable errorDrawable);

    void onLoadStarted(@Nullable final Drawable placeholder);

    void onResourceReady(@NonNull final R resource, @Nullable final Transition<? super R> transition);

    void removeSizeCallback(@NonNull final SizeReadyCallback callback);
}
