/*
 * Gives every corner the same size whatever bounds getCornerSize receives, and equals and hashCode
 * depend on that size alone.
 */
package unnamed;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/** A {@link CornerSize} with a fixed size. */
public final class FixedCornerSize implements CornerSize {
  private final float size;

  public FixedCornerSize(float size) {
    this.size = size;
  }

  /** Returns the fixed size. */
  public float getSize() {
    return size;
  }

  @Override
  public float getCornerSize(@NonNull RectF bounds) {
    return size;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FixedCornerSize)) {
      return false;
    }
    FixedCornerSize that = (FixedCornerSize) o;
    return size == that.size;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {size});
  }
}
