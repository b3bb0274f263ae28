package unnamed;

import com.google.common.base.Objects;

public final class CacheKey {

  /** Default {@link #version} part of the key. */
  public static final int DEFAULT_VERSION = 1;
  /** Default flags part of the key. */
  public static final int DEFAULT_FLAGS = 1;
  /** {@link #start} part of the key for instances created from a name alone. */
  public static final int UNSET = Integer.MIN_VALUE;

  /** Name part of the key. */
  public final String name;

  /** Tag part of the key. */
  public final String tag;

  /** Start part of the key. */
  public final int start;

  /** Version of the key. */
  public final int version;

  /**
   * Creates a key whose tag is its name, with {@link #UNSET} start and {@link #DEFAULT_VERSION}.
   *
   * @param name See {@link #name}.
   */
  public CacheKey(String name) {
    // A name-only key uses the name as its tag, so new CacheKey("a") equals new CacheKey("a", "a",
    // UNSET, DEFAULT_VERSION).
    this(name, name, UNSET, DEFAULT_VERSION);
  }

  public CacheKey(String name, String tag, int start, int version) {
    this.name = name;
    this.tag = tag;
    this.start = start;
    this.version = version;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof CacheKey)) {
      return false;
    }

    CacheKey other = (CacheKey) o;
    // Compares exactly the four fields that hashCode hashes, so equal keys have equal hashes.
    return this.start == other.start
        && this.version == other.version
        && Objects.equal(this.name, other.name)
        && Objects.equal(this.tag, other.tag);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(name, tag, start, version);
  }
}
