package unnamed;

/** The metadata a cache keeps for one key. */
public interface ContentMetadata {
}
