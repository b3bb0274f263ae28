/*
 * Static helpers that read styled attributes from a TypedArray or TintTypedArray. Each helper
 * first tries to resolve a resource id through the context (a theme wrapper, AppCompatResources or
 * the context theme), and only then falls back to the value the array holds itself.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.annotation.RestrictTo;
import androidx.annotation.StyleableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.TintTypedArray;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ThemeResources {
  private ThemeResources() {
    // Static helpers only; not meant to be instantiated.
  }

  @Nullable
  public static ContextThemeWrapper getThemeResourceId(
      @NonNull Context context, @NonNull TypedArray typedArray, @StyleableRes int themeResId) {
    // The result is null when the attribute is unset or holds no resource id (0); otherwise the
    // wrapper applies the referenced theme on top of context.
    if (typedArray.hasValue(themeResId)) {
      int resId = typedArray.getResourceId(themeResId, 0);
      if (resId != 0) {
        return new ContextThemeWrapper(context, resId);
      }
    }
    return null;
  }

  /**
   * Returns an attribute index, not a value, so the caller reads whichever of the two indexes is
   * set.
   */
  @StyleableRes
  public static int getResourceIdOrDefault(
      @NonNull TypedArray typedArray, @StyleableRes int resId, @StyleableRes int defaultResId) {
    if (typedArray.hasValue(resId)) {
      return resId;
    }
    return defaultResId;
  }

  @Nullable
  public static Drawable getDrawableFromAttr(
      @NonNull Context context, @NonNull TypedArray a, @StyleableRes int attr) {
    if (a.hasValue(attr)) {
      int resourceId = a.getResourceId(attr, 0);
      if (resourceId != 0) {
        // If AppCompatResources yields null, or the attribute holds no resource id, the array's
        // own getDrawable decides, and that may also return null.
        Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
        if (drawable != null) {
          return drawable;
        }
      }
    }
    return a.getDrawable(attr);
  }

  public static int getDimensionPixelSizeFromAttr(
      @NonNull Context context,
      @NonNull TypedArray typedArray,
      @StyleableRes int resId,
      int defaultDimension) {
    TypedValue tv = new TypedValue();
    // For a theme attribute reference, tv.data holds the attribute id; it is resolved against the
    // context theme as index 0 of a one-element array, which must be recycled before returning.
    if (typedArray.getValue(resId, tv) && tv.type == TypedValue.TYPE_ATTRIBUTE) {
      TypedArray a =
          context.getTheme().obtainStyledAttributes(new int[] {tv.data});
      int dimension = a.getDimensionPixelSize(0, defaultDimension);
      a.recycle();
      return dimension;
    }
    // A plain dimension or an unset attribute is read directly, and an unset one yields
    // defaultDimension.
    return typedArray.getDimensionPixelSize(resId, defaultDimension);
  }

  @Nullable
  public static ColorStateList getColorStateListOrFallback(
      @NonNull Context context, @NonNull TypedArray typedArray, @StyleableRes int resId) {
    if (typedArray.hasValue(resId)) {
      int resourceId = typedArray.getResourceId(resId, 0);
      if (resourceId != 0) {
        ColorStateList value =
            AppCompatResources.getColorStateList(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }
    // The resource-id lookup through AppCompatResources comes first; this branch is reached only
    // when it found nothing.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      // On API 15 and below, try a single color first before falling back to the whole
      // ColorStateList.
      int color = typedArray.getColor(resId, -1);
      if (color != -1) {
        return ColorStateList.valueOf(color);
      }
    }
    return typedArray.getColorStateList(resId);
  }

  /**
   * Same lookup as getColorStateListOrFallback, for a TintTypedArray instead of a TypedArray.
   */
  @Nullable
  public static ColorStateList getColorStateListFromTypedArrayCompat(
      @NonNull Context context, @NonNull TintTypedArray typedArray, @StyleableRes int resId) {
    if (typedArray.hasValue(resId)) {
      int resourceId = typedArray.getResourceId(resId, 0);
      if (resourceId != 0) {
        ColorStateList value =
            AppCompatResources.getColorStateList(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }
    // Same API 15 single-color step as in getColorStateListOrFallback.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      // On API 15 and below, try a single color first before falling back to the whole
      // ColorStateList.
      int color = typedArray.getColor(resId, -1);
      if (color != -1) {
        return ColorStateList.valueOf(color);
      }
    }
    return typedArray.getColorStateList(resId);
  }
}
