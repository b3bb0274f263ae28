/*
 * Declares what an image load target must handle. It holds the Request driving it and reports its
 * size to registered SizeReadyCallbacks. It is told when a load starts, fails or is cleared, and
 * when the resource arrives. As a LifecycleListener, it also gets lifecycle events.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

public interface ImageTarget<R> extends LifecycleListener
{
    /**
     * Integer.MIN_VALUE lies outside any real pixel size, so it cannot be mistaken for a measured
     * width or height.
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
