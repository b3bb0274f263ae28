package unnamed;

/**
 * Provides a transformation that does nothing (the identity transformation).
 */
public class IdentityTransformation<Z> implements ResourceTransform<Z, Z> {
  /**
   * One shared instance serves every Z, since transform returns its argument unchanged.
   */
  private static final IdentityTransformation<?> INSTANCE = new IdentityTransformation<>();

  public static <Z> ResourceTransform<Z, Z> get() {
    return (ResourceTransform<Z, Z>) INSTANCE;
  }

  @Override
  @Nullable
  public Resource<Z> transform(@NonNull Resource<Z> resource, @NonNull Options options) {
    return resource;
  }
}
