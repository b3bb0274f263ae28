/*
 * Gives Glide's list preloader one fixed width and height for every item, returning the same array
 * built once in the constructor.
 */
package unnamed;

import com.bumptech.glide.ListPreloader;

public class FixedDimensionsProvider<T> implements ListPreloader.PreloadSizeProvider<T> {
    private final int[] dimensions;

    public FixedDimensionsProvider(final int width, final int height) {
        this.dimensions = new int[]{width, height};
    }

    @Nullable
    @Override
    public int[] getPreloadSize(@NonNull final T item, final int position, final int innerPosition) {
        return dimensions;
    }
}
