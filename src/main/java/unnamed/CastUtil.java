package unnamed;

public final class CastUtil {
    private CastUtil() {
    }

    /** Returns value unchanged, declaring it non-null for callers that know it is set. */
    public static <T> T castNonNull(@Nullable T value) {
        return value;
    }
}
