/*
 * Glide decoder for android.resource URIs. It first decodes the URI to a Drawable through the
 * injected ResourceDrawableDecoder, then turns that Drawable into a Bitmap resource backed by the
 * shared BitmapPool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;

public class ResourceUriBitmapDecoder implements com.bumptech.glide.load.ResourceDecoder<Uri, Bitmap> {
  private final ResourceDrawableDecoder drawableDecoder;
  private final BitmapPool bitmapPool;

  public ResourceUriBitmapDecoder(ResourceDrawableDecoder drawableDecoder, BitmapPool bitmapPool) {
    this.drawableDecoder = drawableDecoder;
    this.bitmapPool = bitmapPool;
  }

  @Override
  public boolean handles(@NonNull Uri uri, @NonNull Options options) {
    // Exact, case-sensitive scheme match; a URI with no scheme yields false rather than an
    // exception.
    return "android.resource".equals(uri.getScheme());
  }

  @Nullable
  @Override
  public Resource<Bitmap> decode(@NonNull Uri source, int width, int height, @NonNull Options options) {
    Resource<Drawable> drawableResource = drawableDecoder.decode(source, width, height, options);
    // A null from the delegate is passed back unchanged, skipping conversion.
    if (drawableResource == null) {
      return null;
    }

    Drawable drawable = drawableResource.get();
    return BitmapResourceFactory.obtain(bitmapPool, drawable, width, height);
  }

}
