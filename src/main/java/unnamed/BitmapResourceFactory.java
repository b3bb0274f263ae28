/*
 * Converts a Drawable to a Glide Bitmap resource: a BitmapDrawable's bitmap is wrapped without
 * drawing, while other drawables are drawn onto a pooled ARGB_8888 bitmap sized from their
 * intrinsic size or else from the requested size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;

/** Turns a Drawable into a Bitmap resource (glide keeps its own converter package-private). */
final class BitmapResourceFactory {
  // A BitmapDrawable's own bitmap must not go back into the pool when the resource is recycled.
  private static final BitmapPool NO_RECYCLE_POOL = new BitmapPoolAdapter() {
    @Override
    public void put(Bitmap bitmap) {
    }
  };

  private BitmapResourceFactory() {
  }

  /** Returns null when neither the drawable nor the request gives a size. */
  @Nullable
  static Resource<Bitmap> obtain(BitmapPool bitmapPool, Drawable drawable, int width, int height) {
    if (drawable instanceof BitmapDrawable) {
      return BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), NO_RECYCLE_POOL);
    }
    // A positive intrinsic size wins; for example a drawable with intrinsic width -1 in a 200x100
    // request is drawn 200 wide.
    int targetWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
    int targetHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
    // SIZE_ORIGINAL asks for the source's own size, which a drawable without an intrinsic size
    // cannot give.
    if (targetWidth == Target.SIZE_ORIGINAL || targetHeight == Target.SIZE_ORIGINAL) {
      return null;
    }
    Bitmap result = bitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    drawable.setBounds(0, 0, targetWidth, targetHeight);
    drawable.draw(canvas);
    // Detaching the bitmap leaves the canvas holding no reference to the bitmap handed out in the
    // resource.
    canvas.setBitmap(null);
    return BitmapResource.obtain(result, bitmapPool);
  }
}
