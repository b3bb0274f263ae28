package unnamed;

/** A set of changes to apply to a key's {@link ContentMetadata}. */
public final class ContentMetadataChanges {
}
