/*
 * When Glide asks for a Z resource as Z, transcode hands back the very same Resource object and
 * ignores options, so nothing is copied or recycled.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * Provides a transcoder that does nothing (the identity transcoding).
 */
public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
  /**
   * One shared instance serves every Z, since transcode returns its argument unchanged.
   */
  private static final UnitTranscoder<?> INSTANCE = new UnitTranscoder<>();

  public static <Z> ResourceTranscoder<Z, Z> get() {
    // The cast is unchecked. It holds for any Z because transcode never looks at Z and the
    // instance keeps no Z-typed state.
    return (ResourceTranscoder<Z, Z>) INSTANCE;
  }

  @Override
  @Nullable
  public Resource<Z> transcode(@NonNull Resource<Z> resource, @NonNull Options options) {
    return resource;
  }
}
