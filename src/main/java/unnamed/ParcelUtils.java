/*
 * Adapts androidx creator callbacks to the platform Parcelable.ClassLoaderCreator, so a Parcelable
 * can expose a creator that forwards every call to those callbacks.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelableCompatCreatorCallbacks;

@Deprecated
public final class ParcelUtils {
    private ParcelUtils() {
    }

    @Deprecated
    public static <T> Parcelable.Creator<T> createCreator(ParcelableCompatCreatorCallbacks<T> parcelCreator) {
        return new CreatorWrapper<>(parcelCreator);
    }

    public static class CreatorWrapper<T> implements Parcelable.ClassLoaderCreator<T> {
        private final ParcelableCompatCreatorCallbacks<T> delegate;

        public CreatorWrapper(ParcelableCompatCreatorCallbacks<T> delegate) {
            this.delegate = delegate;
        }

        /**
         * With no class loader given, null is passed, so the callbacks handle both entry points
         * through one method.
         */
        @Override
        public T createFromParcel(Parcel in) {
            return this.delegate.createFromParcel(in, null);
        }

        @Override
        public T[] newArray(int size) {
            return this.delegate.newArray(size);
        }

        @Override
        public T createFromParcel(Parcel in, ClassLoader loader) {
            return this.delegate.createFromParcel(in, loader);
        }
    }
}
