package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.DoNotInline;
import androidx.annotation.OptIn;
import androidx.annotation.RequiresApi;
import androidx.core.os.BuildCompat;

import java.util.ArrayList;

/**
 * Typed Bundle reads that use the class-checked platform lookups on API 33 and later, and the
 * untyped lookups before that.
 */
public final class BundleCompat {

    private BundleCompat() {
    }

    /**
     * Returns the value associated with the given key with the given class type, or
     * {@code null} if no mapping of the desired type exists for the given key or a
     * {@code null} value is explicitly associated with the key.
     *
     * @param bundle Bundle in which the mapping should be searched for.
     * @param key    The key of the desired mapping.
     * @param clazz  Class type of a value associated with the given key.
     * @param <T>    Type of a value associated with the given key.
     * @return a value associated with the given key with the given class type, or
     * {@code null} if no mapping of the desired type exists for the given key or a
     * {@code null} value is explicitly associated with the key.
     */
    @OptIn(markerClass = BuildCompat.PrereleaseSdkCheck.class)
    public static @Nullable <T> SparseArray<T> getSparseParcelableArray(
            @NonNull Bundle bundle,
            @Nullable String key,
            @NonNull Class<? extends T> clazz
    ) {
        // Before API 33 the cast is unchecked and erased, so it never fails here and elements are
        // not verified against clazz.
        return BuildCompat.isAtLeastT()
                ? BundleCompatApi33.getSparseParcelableArray(bundle, key, clazz)
                : (SparseArray<T>) bundle.getSparseParcelableArray(key);
    }

    /**
     * Returns the {@code Parcelable} List value associated with the given key with the
     * given class type, or {@code null} if no mapping of the desired type exists for
     * the given key or a {@code null} value is explicitly associated with the key.
     *
     * @param bundle Bundle in which the mapping should be searched for.
     * @param key    The key of the desired mapping.
     * @param clazz  Class type of a value associated with the given key.
     * @param <T>    Type of a value associated with the given key.
     * @return a {@code Parcelable} List value associated with the given key with the
     * given class type, or {@code null} if no mapping of the desired type exists for
     * the given key or a {@code null} value is explicitly associated with the key.
     */
    @SuppressLint({"ConcreteCollection", "NullableCollection"})
    @OptIn(markerClass = BuildCompat.PrereleaseSdkCheck.class)
    public static @Nullable <T> ArrayList<T> getParcelableArrayList(
            @NonNull Bundle bundle,
            @Nullable String key,
            @NonNull Class<? extends T> clazz
    ) {
        // Before API 33 the list is returned as stored; its elements are not checked against
        // clazz.
        return BuildCompat.isAtLeastT()
                ? BundleCompatApi33.getParcelableArrayList(bundle, key, clazz)
                : (ArrayList<T>) bundle.getParcelableArrayList(key);
    }

    /**
     * Returns the {@code Parcelable} array value associated with the given key with the
     * given class type, or {@code null} if no mapping of the desired type exists for
     * the given key or a {@code null} value is explicitly associated with the key.
     *
     * @param bundle Bundle in which the mapping should be searched for.
     * @param key    The key of the desired mapping.
     * @param clazz  Class type of a value associated with the given key.
     * @return a {@code Parcelable} array value associated with the given key with the
     * given class type, or {@code null} if no mapping of the desired type exists for
     * the given key or a {@code null} value is explicitly associated with the key.
     */
    @SuppressLint({"ArrayReturn", "NullableCollection"})
    @OptIn(markerClass = BuildCompat.PrereleaseSdkCheck.class)
    public static @Nullable Parcelable[] getParcelableArray(
            @NonNull Bundle bundle,
            @Nullable String key,
            @NonNull Class<? extends Parcelable> clazz
    ) {
        // Before API 33 the array comes back as stored, with no check of its elements against
        // clazz.
        return BuildCompat.isAtLeastT()
                ? BundleCompatApi33.getParcelableArray(bundle, key, clazz)
                : bundle.getParcelableArray(key);
    }

    /**
     * Returns the {@code Parcelable} value associated with the given key with the
     * given class type, or {@code null} if no mapping of the desired type exists for
     * the given key or a {@code null} value is explicitly associated with the key.
     *
     * @param bundle Bundle in which the mapping should be searched for.
     * @param key    The key of the desired mapping.
     * @param clazz  Class type of a value associated with the given key.
     * @param <T>    Type of a value associated with the given key.
     * @return a {@code Parcelable} value associated with the given key with the
     * given class type, or {@code null} if no mapping of the desired type exists for
     * the given key or a {@code null} value is explicitly associated with the key.
     */
    @OptIn(markerClass = BuildCompat.PrereleaseSdkCheck.class)
    public static @Nullable <T> T getParcelable(
            @NonNull Bundle bundle,
            @Nullable String key,
            @NonNull Class<T> clazz
    ) {
        if (BuildCompat.isAtLeastT()) {
            return BundleCompatApi33.getParcelable(bundle, key, clazz);
        }
        // Older platforms have no typed lookup, so the class is checked here
        Parcelable value = bundle.getParcelable(key);
        // A missing key and an explicit null both fail isInstance, so either gives null, as does a
        // value of another class.
        return clazz.isInstance(value) ? (T) value : null;
    }

    /**
     * The API 33 typed overloads are called only from this class, and only after the isAtLeastT
     * check.
     */
    @RequiresApi(33)
    public static class BundleCompatApi33 {
        private BundleCompatApi33() {
        }

        /**
         * Kept out of callers so the API 33 call stays inside this guarded class.
         */
        @DoNotInline
        public static <T> SparseArray<T> getSparseParcelableArray(
                @NonNull Bundle bundle,
                @Nullable String key,
                @NonNull Class<? extends T> clazz
        ) {
            return bundle.getSparseParcelableArray(key, clazz);
        }

        @DoNotInline
        public static <T> ArrayList<T> getParcelableArrayList(
                @NonNull Bundle bundle,
                @Nullable String key,
                @NonNull Class<? extends T> clazz
        ) {
            return bundle.getParcelableArrayList(key, clazz);
        }

        /**
         * Returns T[], which the caller widens to Parcelable[] because clazz is bounded to
         * Parcelable.
         */
        @DoNotInline
        public static <T> T[] getParcelableArray(
                @NonNull Bundle bundle,
                @Nullable String key,
                @NonNull Class<T> clazz
        ) {
            return bundle.getParcelableArray(key, clazz);
        }

        @DoNotInline
        public static <T> T getParcelable(
                @NonNull Bundle bundle,
                @Nullable String key,
                @NonNull Class<T> clazz
        ) {
            return bundle.getParcelable(key, clazz);
        }
    }
}
