package unnamed;

/**
 * Marker type with no members; being abstract, it is never instantiated directly.
 */
@GwtCompatible(emulated = true)
@ElementsAreNonnullByDefault
public abstract class ReflectionFreeMarker {
}
