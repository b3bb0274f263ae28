/*
 * Glide transcoder that turns a decoded GIF resource into a byte-array resource.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

/**
 * Registered as a Glide transcoder, it lets a GIF that was loaded as a GifDrawable be requested as
 * raw bytes instead.
 */
public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
   @Override
   @Nullable
   public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
      // The GIF's buffer is copied to bytes and the result wrapped in a BytesResource.
      ByteBuffer byteBuffer = toTranscode.get().getBuffer();
      // Takes the bytes from the drawable's ByteBuffer through ByteBufferUtil.toBytes and returns
      // them as a new resource, without recycling the input resource.
      return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
   }
}
